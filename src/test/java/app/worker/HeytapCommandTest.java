/*
 * Checks how command messages delivered by TaskRunnable with a PushMessageHandler reach the
 * PushClient kept in the static PushServiceHolder.instance. Each test builds a client whose
 * callbacks append one string per call to the shared calls list, puts it in the holder, delivers
 * messages and then compares the list. When no client, message or callback is present, the handler
 * writes a log under the ErrorReporter tag instead of calling anything. The holder is cleared
 * after every test so that a client never carries over into the next one.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.heytap.msp.push.callback.ICallBackResultService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import message.CommandMessage;
import pushclient.PushClient;
import pushclient.PushServiceHolder;

@RunWith(RobolectricTestRunner.class)
public class HeytapCommandTest {
    /**
     * Callback invocations in call order; JUnit builds a new test instance per method, so each
     * test starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * With switchCallbacks false both notification-switch callbacks stay unset, which the second
     * test uses to show that switch commands then record nothing and log nothing.
     */
    PushClient client(boolean switchCallbacks) {
        PushClient client = new PushClient();
        client.pushCallback = new ICallBackResultService() {
            // Each entry holds the code and the arguments passed to the callback, so the expected
            // list shows exactly which values reached which callback.
            public void onRegister(int code, String regId, String pkg, String miniPkg) { calls.add("register " + code + " " + regId + " " + pkg + " " + miniPkg); }
            public void onUnRegister(int code, String pkg, String miniPkg) { calls.add("unregister " + code + " " + pkg); }
            public void onError(int code, String message, String pkg, String miniPkg) { calls.add("error " + code + " " + message); }
            public void onSetPushTime(int code, String time) { calls.add("time " + code + " " + time); }
            public void onGetPushStatus(int code, int status) { calls.add("push status " + code + " " + status); }
            public void onGetNotificationStatus(int code, int status) { calls.add("notification status " + code + " " + status); }
        };
        if (switchCallbacks) {
            client.setNotificationCallback = code -> calls.add("set switch " + code);
            client.getNotificationCallback = (code, value) -> calls.add("get switch " + code + " " + value);
        }
        return client;
    }

    /**
     * Command 0 delivers a null message instead of building one; every built message carries the
     * same two package names, which the register entries echo.
     */
    static void deliver(int command, int code, String content) {
        CommandMessage message = null;
        if (command != 0) {
            message = new CommandMessage();
            message.command = command;
            message.responseCode = code;
            message.content = content;
            message.packageName = "com.a";
            message.miniProgramPackage = "mini";
        }
        // A new handler is used for each delivery; the client it reaches is whatever the test has
        // placed in PushServiceHolder.instance at that moment.
        new TaskRunnable(new PushMessageHandler(), 0, message).run();
    }

    @After
    public void clear() {
        PushServiceHolder.instance = null;
    }

    @Test
    public void commandsReachTheirCallbacksAndOnlyASuccessfulRegisterStoresTheRegId() {
        PushClient client = client(true);
        PushServiceHolder.instance = client;

        deliver(12289, 0, "reg-1");
        deliver(12289, 5, "reg-2");
        deliver(12290, 0, null);
        deliver(12287, 7, "bad");
        deliver(12298, 0, "08:00-22:00");
        deliver(12306, 0, "1");
        deliver(12309, 0, "2");
        deliver(12317, 3, null);
        deliver(12318, 0, "1");
        // The same command reports 1 for content "1" and 0 for "on", as the last two switch
        // entries of the expected list show.
        deliver(12318, 0, "on");
        deliver(12291, 0, "ignored");

        // Only the register with response code 0 stores its id; the one with code 5 still reaches
        // onRegister but leaves reg-1 in place, and the final delivery adds no entry.
        assertEquals("reg-1", client.registerId);
        assertEquals(List.of("register 0 reg-1 com.a mini", "register 5 reg-2 com.a mini", "unregister 0 com.a",
                "error 7 bad", "time 0 08:00-22:00", "push status 0 1", "notification status 0 2",
                "set switch 3", "get switch 0 1", "get switch 0 0"), calls);
    }

    @Test
    public void aMissingMessageClientOrCallbackOnlyLogs() {
        // The holder is still empty here, which produces the first logged message.
        deliver(12289, 0, "reg");
        deliver(0, 0, null);
        PushClient client = client(false);
        PushServiceHolder.instance = client;
        deliver(12316, 0, null);
        deliver(12318, 0, "1");
        // With the callback removed, this register logs the third message and leaves registerId
        // null.
        client.pushCallback = null;
        deliver(12289, 0, "reg");

        assertTrue(calls.isEmpty());
        assertEquals(null, client.registerId);
        List<String> logged = new ArrayList<>();
        // Only messages under the ErrorReporter tag are compared, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ErrorReporter")) logged.add(item.msg);
        assertEquals(List.of("pushService is null , please check param of parseCommandMessage(2)",
                "message is null , please check param of parseCommandMessage(2)",
                "pushService.getPushCallback() is null , please check param of parseCommandMessage(2)"), logged);
    }
}
