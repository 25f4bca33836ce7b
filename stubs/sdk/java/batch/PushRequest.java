// Stand-in for the Xiaomi TinyData batch uploader, which no registry serves.
package batch;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class PushRequest {
    public ArrayList pending = new ArrayList();
    public ScheduledFuture future;
    public Runnable task;
    public ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
}
