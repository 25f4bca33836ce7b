// Stand-in for the Heytap push SDK's client holder, which no registry serves.
package pushclient;

public class PushServiceHolder {
    public static PushClient instance;
}
