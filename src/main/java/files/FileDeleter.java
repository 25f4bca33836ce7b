package files;

import java.io.File;

public final class FileDeleter {
    // deletes the file or the directory with everything in it
    public static void delete(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child.getPath());
        file.delete();
    }
}
