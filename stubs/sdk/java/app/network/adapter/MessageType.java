// Stand-in for the Xiaomi push SDK's push action types, which no registry serves.
package app.network.adapter;

public enum MessageType {
    Notification(5), Command(6);

    public final int code;

    MessageType(int code) {
        this.code = code;
    }
}
