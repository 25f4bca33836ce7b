/*
 * Tests ExceptionCodes, which maps network exceptions to numeric codes and records stats events.
 * setUp creates a fresh PushPacketQueue whose queue field holds a LinkedList inside a TypedPayload
 * and publishes it through PushPacketQueueHolder.instance, so events recorded by the static
 * ExceptionCodes methods end up in that list. tearDown clears the holder so later tests do not see
 * it. The tests read the list through queued() and check what was added, how the queue caps its
 * size, and how drainEvents fills a batch up to a byte limit.
 */
package app.network.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.push.service.XMPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class ExceptionCodesTest {
    PushPacketQueue queue;

    @Before
    public void setUp() {
        queue = new PushPacketQueue();
        queue.queue = new TypedPayload(0, new LinkedList<>());
        PushPacketQueueHolder.instance = queue;
    }

    @After
    public void tearDown() {
        PushPacketQueueHolder.instance = null;
    }

    LinkedList<StatsEventEntry> queued() {
        return (LinkedList<StatsEventEntry>) queue.queue.value;
    }

    /**
     * Sets the cause field directly, so a null cause can be tested as well.
     */
    static SlimException slim(Throwable cause) {
        SlimException slim = new SlimException();
        slim.cause = cause;
        return slim;
    }

    @Test
    public void mapsSocketUnknownHostAndSlimErrorsToTheirCodes() {
        assertEquals(105, ExceptionCodes.getErrorCode(new SocketTimeoutException()));
        // For a plain SocketException the code comes from its message text. An unmatched or
        // missing message gives 199, and an IOException of any other kind gives 0.
        assertEquals(102, ExceptionCodes.getErrorCode(new SocketException("connect failed: Network is unreachable")));
        assertEquals(103, ExceptionCodes.getErrorCode(new ConnectException("Connection refused")));
        assertEquals(105, ExceptionCodes.getErrorCode(new SocketException("Connection timed out")));
        assertEquals(101, ExceptionCodes.getErrorCode(new SocketException("socket failed: EACCES (Permission denied)")));
        assertEquals(109, ExceptionCodes.getErrorCode(new SocketException("Connection reset by peer")));
        assertEquals(110, ExceptionCodes.getErrorCode(new SocketException("Broken pipe")));
        assertEquals(104, ExceptionCodes.getErrorCode(new SocketException("No route to host")));
        assertEquals(106, ExceptionCodes.getErrorCode(new SocketException("bind failed: EINVAL (Invalid argument)")));
        assertEquals(199, ExceptionCodes.getErrorCode(new SocketException("Socket closed")));
        assertEquals(199, ExceptionCodes.getErrorCode(new SocketException()));
        assertEquals(107, ExceptionCodes.getErrorCode(new UnknownHostException("push.example")));
        assertEquals(0, ExceptionCodes.getErrorCode(new IOException("other")));
        // A slim error is judged by its cause; one whose cause matches nothing gives 399.
        assertEquals(110, ExceptionCodes.getErrorCode(slim(new SocketException("Broken pipe"))));
        assertEquals(399, ExceptionCodes.getErrorCode(slim(new IOException("other"))));
        assertEquals(399, ExceptionCodes.getErrorCode(slim(null)));
        // The message of the throwable's own cause is the one matched.
        SocketException wrapped = new SocketException("connect failed");
        wrapped.initCause(new IOException("Connection refused"));
        assertEquals(103, ExceptionCodes.getErrorCode(wrapped));
    }

    @Test
    public void endStatQueuesTheTimeSinceRecordStartOnce() throws InterruptedException {
        // recordStart leaves an entry for id 7 in SharedCache.cache, and endStat turns the elapsed
        // time into the event's duration and removes that entry.
        ExceptionCodes.recordStart(7);
        Thread.sleep(30);
        ExceptionCodes.endStat(7, 3, "bind");

        assertEquals(1, queued().size());
        StatsEvent event = queued().getLast().event;
        assertEquals(7, event.type);
        assertEquals(3, event.value);
        assertEquals("bind", event.key);
        // The duration is in milliseconds: the 30 ms sleep sets the floor, and a finer or coarser
        // unit would fall outside these bounds.
        assertTrue(event.duration >= 30 && event.duration < 10_000);
        assertFalse(SharedCache.cache.containsKey(7));

        // A second endStat for 7 finds no start left, and id 16777215 queues nothing even after a
        // start, so the count stays at one.
        ExceptionCodes.endStat(7, 3, "bind");
        ExceptionCodes.recordStart(16777215);
        ExceptionCodes.endStat(16777215, 3, "too big");
        assertEquals(1, queued().size());
    }

    @Test
    public void recordedEventsQueueKeepingTheNewest100AndDrainStopsAtTheByteLimit() {
        // recordCount copies its arguments into type, duration and value. recordException keys the
        // event by name and sets type 20107, whose last three digits are the 107 that getErrorCode
        // gives an UnknownHostException.
        ExceptionCodes.recordCount("count", 12, 40, 2);
        ExceptionCodes.recordException("error", new UnknownHostException("push.example"));
        StatsEvent count = queued().get(0).event;
        assertEquals(12, count.type);
        assertEquals(40, count.duration);
        assertEquals(2, count.value);
        StatsEvent error = queued().get(1).event;
        assertEquals("error", error.key);
        assertEquals(20107, error.type);

        // The queue already holds the two events above, so 107 are added in all. Keeping the
        // newest 100 drops those two and codes 0 to 4, which leaves 5 first and 104 last.
        for (int i = 0; i < 105; i++) {
            StatsEvent event = queue.createEvent();
            event.setStatCode(i);
            queue.addEvent(event);
        }
        assertEquals(100, queued().size());
        assertEquals(5, queued().getFirst().event.type);
        assertEquals(104, queued().getLast().event.type);

        queue.clientId = "client";
        queue.connection = new PushConnection();
        queue.connection.service = Robolectric.setupService(XMPushService.class);
        // The header is measured with the same client id and an empty event list, so the limit
        // leaves room for exactly three events the size of the last one.
        StatsBatch header = new StatsBatch();
        header.clientId = "client";
        header.events = new ArrayList();
        int headerSize = PushStatsUtils.serializeToBytes(header).length;
        int eventSize = PushStatsUtils.serializeToBytes(queued().getLast().event).length;

        StatsBatch batch = queue.drainEvents(headerSize + 3 * eventSize);
        assertEquals("client", batch.clientId);
        // The batch starts from the newest event, so it holds 104, 103 and 102 and stops before a
        // fourth event would exceed the limit.
        assertEquals(3, batch.events.size());
        assertEquals(104, ((StatsEvent) batch.events.get(0)).type);
        assertEquals(102, ((StatsEvent) batch.events.get(2)).type);
    }
}
