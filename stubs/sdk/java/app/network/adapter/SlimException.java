// Stand-in for the Xiaomi push SDK's slim/XMPP error, which no registry serves.
package app.network.adapter;

public class SlimException extends Exception {
    public Throwable cause;
}
