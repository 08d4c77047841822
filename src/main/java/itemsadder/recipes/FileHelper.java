package itemsadder.recipes;

import java.io.File;

public class FileHelper {

    /**
     * The path from the plug-in's data folder on, for messages.
     */
    public static String getRelativePath(File file) {
        // Both sides use forward slashes, so a Windows path still matches the base path.
        return substringAfter(normalizePath(file.getPath()), normalizePath(ItemsManager.basePath));
    }

    public static String normalizePath(String path) {
        return path.replace('\\', '/');
    }

    /**
     * The text after the first marker, or all of it without one.
     */
    public static String substringAfter(String text, String marker) {
        int at = text.indexOf(marker);
        // Only the first match counts: "a/b/a/c" after "a/" gives "b/a/c".
        return at < 0 ? text : text.substring(at + marker.length());
    }
}
