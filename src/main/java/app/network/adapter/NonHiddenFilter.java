package app.network.adapter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files that are not hidden. The int is unused.
 */
public final class NonHiddenFilter implements FileFilter {
    public NonHiddenFilter(int unused) {
    }

    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
