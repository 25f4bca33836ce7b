package app.network.adapter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every file except the ".lock" files. The int is unused.
 */
public final class LockFileFilter implements FileFilter {
    public LockFileFilter(int unused) {
    }

    @Override
    public boolean accept(File file) {
        return !file.getName().endsWith(".lock");
    }
}
