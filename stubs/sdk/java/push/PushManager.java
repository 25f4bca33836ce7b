// Stand-in for the Xiaomi push SDK's client manager, which no registry serves. With no push service to talk
// to, outgoing requests wait in outbox.
package push;

import android.content.Context;

import java.util.ArrayList;

import app.network.adapter.MessageType;
import pushcore.PushMessage;
import pushcore.RegisterRequest;

public class PushManager {
    static PushManager instance;
    public final Context context;
    public final ArrayList<Object> outbox = new ArrayList<>();
    public boolean pullEnabled;
    String token;

    PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) instance = new PushManager(context);
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void resetTask(int kind, int state) {
        outbox.clear();
    }

    public void register(RegisterRequest request, boolean force) {
        outbox.add(request);
    }

    public void sendMessage(PushMessage message, MessageType type, boolean encrypt, Object meta) {
        outbox.add(message);
    }

    public void sendPullMessage(PushMessage message, MessageType type, boolean encrypt, boolean ack, Object meta, boolean a, String pkg, String appId, boolean b, boolean c) {
        outbox.add(message);
    }

    public void refreshState(Context context) {
    }

    public boolean isPullEnabled() {
        return pullEnabled;
    }
}
