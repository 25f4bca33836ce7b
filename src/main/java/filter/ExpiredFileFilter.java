package filter;

import java.io.File;
import java.io.FileFilter;

// Accepts entries last modified before the cutoff (milliseconds, as a decimal string).
public final class ExpiredFileFilter implements FileFilter {
    final long cutoff;

    public ExpiredFileFilter(String cutoffMillis) {
        cutoff = Long.parseLong(cutoffMillis);
    }

    @Override
    public boolean accept(File file) {
        return file.lastModified() < cutoff;
    }
}
