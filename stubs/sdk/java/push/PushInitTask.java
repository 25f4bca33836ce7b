// Stand-in for the Xiaomi push SDK's debug init job, which no registry serves.
package push;

import android.content.Context;

public class PushInitTask implements Runnable {
    public final Context context;
    public final int kind;

    public PushInitTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        PushContext.initConfig(context);
    }
}
