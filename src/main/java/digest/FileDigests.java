/*
 * Computes a file's SHA-256 by streaming its bytes into commons-codec rather than loading the
 * whole file into memory.
 */
package digest;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDigests {
    /**
     * Lower-case hex SHA-256 of the file's bytes.
     */
    public static String sha256(File file) throws IOException {
        // Try-with-resources closes the stream even when reading or hashing throws.
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.sha256Hex(in);
        }
    }
}
