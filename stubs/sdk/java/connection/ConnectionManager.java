// Stand-in for an SDK's pooled connection holder, which no registry serves.
package connection;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public class ConnectionManager {
    public Object connection;
    public int retryCount;
    public int pending;

    public void flush() throws IOException {
        if (connection instanceof Flushable) ((Flushable) connection).flush();
    }

    public boolean isIdle() {
        return pending == 0;
    }

    public void close() throws IOException {
        if (connection instanceof Closeable) ((Closeable) connection).close();
        connection = null;
    }
}
