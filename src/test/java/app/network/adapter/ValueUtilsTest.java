/*
 * Checks the static helpers of ValueUtils: comparators for lists, maps and primitives, comma
 * joining, masking, integer parsing, hex digests, byte-buffer compaction, and the mapping of
 * exceptions to ErrorResult codes and messages. Each test calls a helper directly with small
 * inputs and asserts the exact result. The expected values therefore pin down behaviour at edges
 * such as null, empty input and size mismatch.
 */
package app.network.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ValueUtilsTest {
    /**
     * Builds a two-entry HashMap, whose iteration order is not tied to insertion order, so
     * compareMaps is shown not to depend on it.
     */
    static Map<String, Integer> map(String key, int value, String key2, int value2) {
        Map<String, Integer> map = new HashMap<>();
        map.put(key, value);
        map.put(key2, value2);
        return map;
    }

    @Test
    public void comparesBySizeThenElementByElementNullFirst() {
        // Size is compared before any element, so the longer list gives exactly 1.
        assertEquals(1, ValueUtils.compareLists(Arrays.asList(1, 2), Arrays.asList(1)));
        // With equal sizes the elements decide, 2 against 3. Only the sign is fixed here.
        assertEquals(-1, Integer.signum(ValueUtils.compareLists(Arrays.asList(1, 2), Arrays.asList(1, 3))));
        // A null element sorts before a non-null one, giving exactly -1.
        assertEquals(-1, ValueUtils.compareLists(Arrays.asList((Object) null), Arrays.asList("a")));
        List<List<String>> nested = Arrays.asList(Arrays.asList("a", "b"));
        // Nested lists are compared recursively, so equal contents give 0.
        assertEquals(0, ValueUtils.compareLists(nested, Arrays.asList(Arrays.asList("a", "b"))));
        // Maps with the same pairs compare equal whatever order they were filled in.
        assertEquals(0, ValueUtils.compareMaps(map("a", 1, "b", 2), map("b", 2, "a", 1)));
        // The result is negative even though value 2 is larger than 0, so key b against key c
        // decides before the values do.
        assertEquals(-1, Integer.signum(ValueUtils.compareMaps(map("a", 1, "b", 2), map("a", 1, "c", 0))));
        // With identical keys the values decide: 3 against 1 is positive.
        assertEquals(1, Integer.signum(ValueUtils.compareMaps(map("a", 3, "b", 2), map("a", 1, "b", 2))));
        // An empty map against a two-entry map gives exactly -1 from the size check.
        assertEquals(-1, ValueUtils.compareMaps(Collections.emptyMap(), map("a", 1, "b", 2)));
        assertEquals(-1, ValueUtils.compareInts(1, 2));
        assertEquals(1, ValueUtils.compareLongs(3L, 2L));
        assertEquals(-1, ValueUtils.compareBooleans(false, true));
    }

    @Test
    public void stringHelpersAsWritten() {
        // A null list gives null rather than an empty string.
        assertNull(ValueUtils.joinWithComma(null));
        assertEquals("", ValueUtils.joinWithComma(Collections.emptyList()));
        assertEquals("a", ValueUtils.joinWithComma(Arrays.asList("a")));
        // A null element becomes empty text between the commas, and a non-string element is
        // written in its string form.
        assertEquals("a,,3", ValueUtils.joinWithComma(Arrays.asList("a", null, 3)));
        // Every third character is masked; strings shorter than 3 are masked whole.
        assertEquals("ab*de*g", ValueUtils.maskString("abcdefg"));
        // In abcdefg the characters at zero-based indexes 2 and 5 are replaced.
        assertEquals("**", ValueUtils.maskString("ab"));
        // Null masks to an empty string.
        assertEquals("", ValueUtils.maskString(null));
        assertEquals(12, ValueUtils.parseIntOrDefault("12", -1));
        // Any non-digit character, or an empty string, gives the default instead of throwing.
        assertEquals(-1, ValueUtils.parseIntOrDefault("1x", -1));
        assertEquals(-1, ValueUtils.parseIntOrDefault("", -1));
        // The result is upper-case hex of the MD5 of abc. Null gives an empty string here, whereas
        // the SHA-1 helper returns null.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", ValueUtils.md5Hex32("abc"));
        assertEquals("", ValueUtils.md5Hex32(null));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", ValueUtils.sha1Hex32("abc"));
        assertNull(ValueUtils.sha1Hex32(null));
        // Only the length and the alphanumeric alphabet are checked, because the content is
        // random.
        assertTrue(ValueUtils.randomString(20).matches("[A-Za-z0-9]{20}"));

        ByteBuffer compact = ByteBuffer.wrap(new byte[]{1, 2, 3});
        // A buffer that already spans its whole array is returned as the same object.
        assertSame(compact, ValueUtils.toCompactBuffer(compact));
        // A wrapped range at offset 1, length 2, comes back as a new buffer holding only those two
        // bytes, with capacity 2.
        ByteBuffer slice = ValueUtils.toCompactBuffer(ByteBuffer.wrap(new byte[]{1, 2, 3}, 1, 2));
        assertEquals(ByteBuffer.wrap(new byte[]{2, 3}), slice);
        assertEquals(2, slice.capacity());
    }

    @Test
    public void classifiesErrorsKeepingTheDetailOnlyForTheCodesThatCarryIt() {
        // An exception with no specific mapping gets 31 and a message built from the simple class
        // name, a colon and the message.
        ErrorResult unknown = ValueUtils.classifyException(new IllegalStateException("boom"));
        assertEquals(31, unknown.code);
        assertEquals("IllegalStateException:boom", unknown.message);
        ErrorResult timeout = ValueUtils.classifyException(new SocketTimeoutException("slow"));
        assertEquals(20105, timeout.code);
        // A timeout gets 20105 and carries no message.
        assertNull(timeout.message);

        // Binding errors are told apart by type and message text: a timeout gives 50, a connection
        // reset 51, a broken pipe 52, and any other socket error 53 with the detail kept.
        assertEquals(50, ValueUtils.classifyBindingError(new SocketTimeoutException()).code);
        assertEquals(51, ValueUtils.classifyBindingError(new SocketException("Connection reset by peer")).code);
        assertEquals(52, ValueUtils.classifyBindingError(new SocketException("Broken pipe")).code);
        ErrorResult socket = ValueUtils.classifyBindingError(new SocketException("Socket closed"));
        assertEquals(53, socket.code);
        assertEquals("SocketException:Socket closed", socket.message);
        // The cause field set directly on the SlimException is what gets classified, so the
        // message names UnknownHostException rather than SlimException.
        SlimException slim = new SlimException();
        slim.cause = new UnknownHostException("host");
        ErrorResult other = ValueUtils.classifyBindingError(slim);
        assertEquals(54, other.code);
        assertEquals("UnknownHostException:host", other.message);

        // The legacy mapping gives 38 for a timeout, 41 for a socket error and 42 for a plain IO
        // failure.
        assertEquals(38, ValueUtils.classifyLegacyError(new SocketTimeoutException()).code);
        assertEquals(41, ValueUtils.classifyLegacyError(new SocketException("Socket closed")).code);
        assertEquals(42, ValueUtils.classifyLegacyError(new IOException("io")).code);

        // An unknown host has its own code, 10107.
        assertEquals(10107, ValueUtils.classifyIOException(new UnknownHostException("host")).code);
        IOException wrapped = new IOException("outer", new IOException("inner"));
        // A generic IOException gets 20, and its message is taken from the cause,
        // IOException:inner, not from the outer exception.
        ErrorResult io = ValueUtils.classifyIOException(wrapped);
        assertEquals(20, io.code);
        assertEquals("IOException:inner", io.message);
    }
}
