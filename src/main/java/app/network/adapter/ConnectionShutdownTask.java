/*
 * Runs a deferred connection shutdown: built with the superclass code 2, and when b runs it passes
 * the stored reason and exception to the connection's push service disconnect.
 */
package app.network.adapter;

import com.xiaomi.push.service.r_2;

public final class ConnectionShutdownTask extends r_2 {
    public final Exception cause;
    public final PacketSender connection;
    public final int reason;

    public ConnectionShutdownTask(PacketSender connection, int reason, Exception cause) {
        super(2);
        this.connection = connection;
        this.reason = reason;
        this.cause = cause;
    }

    @Override
    public final void b() {
        this.connection.pushService.disconnect(this.reason, this.cause);
    }

    @Override
    public final String a() {
        // Describes the task using the reason code and the exception.
        return "shutdown the connection. " + this.reason + ", " + this.cause;
    }
}
