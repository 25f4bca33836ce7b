// Stand-in for the Xiaomi push SDK's registration result, which no registry serves.
package app.network.adapter;

public class RegisterCommand {
    public String packageName;
    public String reason;
    public String regId;
    public String regSecret;
    public long errorCode;
}
