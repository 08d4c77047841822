package itemsadder.recipes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.CRC32;

public class FileHashes {

    /**
     * A short hash of the file's content (CRC-32 in hex).
     */
    public static String hash(File file) throws IOException {
        CRC32 crc = new CRC32();
        // Reads the whole file into memory at once.
        crc.update(Files.readAllBytes(file.toPath()));
        // The hex has no leading zeros, so it may be shorter than eight digits.
        return Long.toHexString(crc.getValue());
    }
}
