// Stand-in for the Xiaomi push SDK's notification message, which no registry serves.
package app.network.adapter;

public class NotificationAction implements ThriftObject {
    public String type;
}
