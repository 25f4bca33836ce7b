// Stand-in for the Alipay SDK's web-pay queue runner, which no registry serves.
package app.network.adapter;

import java.util.concurrent.ConcurrentLinkedQueue;

public class QueueRunner implements Runnable {
    public final LocalWebPayManager manager;

    public QueueRunner(LocalWebPayManager manager) {
        this.manager = manager;
    }

    // Runs the queue head when it is ready, then schedules the next one.
    @Override
    public void run() {
        ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) manager.queue;
        QueuedTask head = (QueuedTask) queue.peek();
        if (head != null && head.isReady()) {
            queue.remove(head);
            head.run();
            manager.scheduleIfReady(0);
        }
    }
}
