/*
 * An IOException type that takes only a message and hands it to IOException.
 */
package app.network.adapter;

import java.io.IOException;

public final class PushIOException extends IOException {
    public PushIOException(String message) {
        super(message);
    }
}
