package app.network.adapter;

import java.io.File;

public final class DirUtils {
    /**
     * Creates the directory when it is missing; true if a directory exists afterwards.
     */
    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
