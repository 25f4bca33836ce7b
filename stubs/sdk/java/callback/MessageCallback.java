// Stand-in for the Smack packet collector's timeout callback, which no registry serves.
package callback;

import android.os.Handler;
import android.os.Message;

import app.network.adapter.TypedPayload;

public class MessageCallback implements Handler.Callback {
    public final int kind;
    public final TypedPayload owner;

    public MessageCallback(int kind, TypedPayload owner) {
        this.kind = kind;
        this.owner = owner;
    }

    // No timeout messages are sent to it: nothing is handled.
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
