// Stand-in for the Xiaomi push SDK's push action container, which no registry serves.
package app.network.adapter;

public class PushMessage implements ThriftObject {
    public MessageType type;
    public MessageMeta meta;
    public String packageName;
}
