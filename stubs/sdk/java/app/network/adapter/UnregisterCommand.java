// Stand-in for the Xiaomi push SDK's unregistration result, which no registry serves.
package app.network.adapter;

public class UnregisterCommand {
    public long errorCode;
    public String reason;
}
