// Stand-in for the Xiaomi push SDK's shared executor, which no registry serves.
package pushcore;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorHolder {
    public static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
}
