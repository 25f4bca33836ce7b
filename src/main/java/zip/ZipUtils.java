/*
 * Unpacks a zip archive by walking its entries in stream order, creating directories as they
 * appear and copying each file entry's bytes into a file of the same relative name under the
 * target directory.
 */
package zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    /**
     * Extracts every entry of the zip file under destDir.
     */
    public static void unzip(String zip, String destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // getNextEntry positions the stream at the next entry's data and returns null after
            // the last one, which ends the loop.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may arrive before any entry for its directory, so its parent
                // directories are created first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the current entry, so this loop copies only
                    // that entry's bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
