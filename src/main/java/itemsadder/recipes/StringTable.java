/*
 * Decodes one embedded Base64 text when the class is initialised and exposes it, split on commas,
 * as the shared static entries array. The field initializer calls loadEntries, which calls
 * decodeEntries, so the array is filled before any other code can read it.
 */
package itemsadder.recipes;

import java.util.Base64;

public class StringTable {

    /**
     * Filled once during class initialisation; if decoding throws, the class fails to initialise
     * and the first access raises ExceptionInInitializerError.
     */
    public static String[] entries = loadEntries();

    // Splits the decoded text into its comma-separated entries
    static String[] loadEntries() {
        String raw = decodeEntries();
        // String.split drops trailing empty strings, so a trailing comma adds no empty entry. The
        // pattern is a plain comma with no trimming, so any spaces around entries are kept.
        return raw.split(",");
    }

    static String decodeEntries() {
        // The basic Base64 decoder rejects characters outside its alphabet with
        // IllegalArgumentException.
        byte[] encoded = Base64.getDecoder().decode(
                "amF2YS5sYW5nLkNsb25lTm90U3VwcG9ydGVkRXhjZXB0aW9uLGphdmEubGFuZy5JbnRlcnJ1cHRlZEV4Y2VwdGlvbixqYXZhLmxhbmcuUmVmbGVjdGl2ZU9wZXJhdGlvbkV4Y2VwdGlvbixqYXZhLmxhbmcuQ2xhc3NOb3RGb3VuZEV4Y2VwdGlvbixqYXZhLmxhbmcuSWxsZWdhbEFjY2Vzc0V4Y2VwdGlvbixqYXZhLmxhbmcuSW5zdGFudGlhdGlvbkV4Y2VwdGlvbixqYXZhLmxhbmcuTm9TdWNoRmllbGRFeGNlcHRpb24samF2YS5sYW5nLk5vU3VjaE1ldGhvZEV4Y2VwdGlvbixqYXZhLmxhbmcuUnVudGltZUV4Y2VwdGlvbixqYXZhLmxhbmcuQXJpdGhtZXRpY0V4Y2VwdGlvbixqYXZhLmxhbmcuQXJyYXlTdG9yZUV4Y2VwdGlvbixqYXZhLmxhbmcuQ2xhc3NDYXN0RXhjZXB0aW9uLGphdmEubGFuZy5FbnVtQ29uc3RhbnROb3RQcmVzZW50RXhjZXB0aW9uLGphdmEubGFuZy5JbGxlZ2FsQXJndW1lbnRFeGNlcHRpb24samF2YS5sYW5nLklsbGVnYWxUaHJlYWRTdGF0ZUV4Y2VwdGlvbixqYXZhLmxhbmcuTnVtYmVyRm9ybWF0RXhjZXB0aW9uLGphdmEubGFuZy5JbGxlZ2FsQ2FsbGVyRXhjZXB0aW9uLGphdmEubGFuZy5JbGxlZ2FsTW9uaXRvclN0YXRlRXhjZXB0aW9uLGphdmEubGFuZy5JbGxlZ2FsU3RhdGVFeGNlcHRpb24samF2YS5sYW5nLkluZGV4T3V0T2ZCb3VuZHNFeGNlcHRpb24samF2YS5sYW5nLkFycmF5SW5kZXhPdXRPZkJvdW5kc0V4Y2VwdGlvbixqYXZhLmxhbmcuU3RyaW5nSW5kZXhPdXRPZkJvdW5kc0V4Y2VwdGlvbixqYXZhLmxhbmcuTGF5ZXJJbnN0YW50aWF0aW9uRXhjZXB0aW9uLGphdmEubGFuZy5OZWdhdGl2ZUFycmF5U2l6ZUV4Y2VwdGlvbixqYXZhLmxhbmcuTnVsbFBvaW50ZXJFeGNlcHRpb24samF2YS5sYW5nLlNlY3VyaXR5RXhjZXB0aW9uLGphdmEubGFuZy5UeXBlTm90UHJlc2VudEV4Y2VwdGlvbixqYXZhLmxhbmcuVW5zdXBwb3J0ZWRPcGVyYXRpb25FeGNlcHRpb24samF2YS5sYW5nLkFzc2VydGlvbkVycm9yLGphdmEubGFuZy5MaW5rYWdlRXJyb3IsamF2YS5sYW5nLkJvb3RzdHJhcE1ldGhvZEVycm9yLGphdmEubGFuZy5DbGFzc0NpcmN1bGFyaXR5RXJyb3IsamF2YS5sYW5nLkNsYXNzRm9ybWF0RXJyb3IsamF2YS5sYW5nLlVuc3VwcG9ydGVkQ2xhc3NWZXJzaW9uRXJyb3IsamF2YS5sYW5nLkV4Y2VwdGlvbkluSW5pdGlhbGl6ZXJFcnJvcixqYXZhLmxhbmcuSW5jb21wYXRpYmxlQ2xhc3NDaGFuZ2VFcnJvcixqYXZhLmxhbmcuQWJzdHJhY3RNZXRob2RFcnJvcixqYXZhLmxhbmcuSWxsZWdhbEFjY2Vzc0Vycm9yLGphdmEubGFuZy5JbnN0YW50aWF0aW9uRXJyb3IsamF2YS5sYW5nLk5vU3VjaEZpZWxkRXJyb3IsamF2YS5sYW5nLk5vU3VjaE1ldGhvZEVycm9yLGphdmEubGFuZy5Ob0NsYXNzRGVmRm91bmRFcnJvcixqYXZhLmxhbmcuVW5zYXRpc2ZpZWRMaW5rRXJyb3IsamF2YS5sYW5nLlZlcmlmeUVycm9yLGphdmEubGFuZy5UaHJlYWREZWF0aCxqYXZhLmxhbmcuVmlydHVhbE1hY2hpbmVFcnJvcixqYXZhLmxhbmcuSW50ZXJuYWxFcnJvcixqYXZhLmxhbmcuT3V0T2ZNZW1vcnlFcnJvcixqYXZhLmxhbmcuU3RhY2tPdmVyZmxvd0Vycm9yLGphdmEubGFuZy5Vbmtub3duRXJyb3I="
        );
        // new String(byte[]) decodes the bytes with the platform default charset.
        return new String(encoded);
    }
}
