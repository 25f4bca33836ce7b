package com.belsara.easyearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;
import stub.signin.SignIn;

/**
 * Test support: the stand-in server on ports 80 and 443 (started once, or already running), the
 * sign-in, and waiting for the app's network replies while the main looper runs.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    /** Starts the stand-in server if it is not running and signs the user with this phone in. */
    public static void signIn(String phone) throws Exception {
        if (server == null) {
            try {
                server = StubServer.start(80, 443, System.getProperty("stub.keystore"));
                Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
            } catch (BindException alreadyRunning) {
                // a server started by the start command or another test run answers instead
            }
        }
        SignIn.signIn(phone);
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            Thread.sleep(20);
        }
    }

    /** The texts that the activity's window shows, one a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        visibleTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void visibleTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }
}
