/*
 * Round-trips the nano protobuf messages BindPayload, ConfigEntry and MessageOptions through
 * toByteArray and parseFrom, and checks that the size they report matches the bytes written. A
 * field is written only when its has-flag is set, so the tests set each value together with its
 * flag and check that unflagged fields come back absent. It also feeds the parser a foreign
 * message, framed input and truncated input, and compares md5Hex with commons-codec on the same
 * text.
 */
package app.network.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

public class ProtoMessageTest {
    @Test
    public void bindPayloadRoundTripsTheFieldsSetAndLeavesTheOthersAbsent() {
        BindPayload sent = new BindPayload();
        sent.hasPackageName = true;
        sent.packageName = "com.example";
        sent.hasToken = true;
        // The non-ASCII character makes the encoded length differ from the character count, so the
        // size checks below pass only if sizes are counted in encoded bytes.
        sent.token = "tök";
        sent.hasAlias = true;
        // An empty string with its flag set must still be written and read back as present, which
        // the hasAlias check below relies on.
        sent.alias = "";

        byte[] bytes = sent.toByteArray();
        BindPayload read = new BindPayload();
        read.parseFrom(0, bytes.length, bytes);

        assertEquals(bytes.length, sent.computeSerializedSize());
        assertEquals("com.example", read.packageName);
        assertEquals("tök", read.token);
        assertTrue(read.hasAlias);
        assertEquals("", read.alias);
        assertFalse(read.hasAppVersion || read.hasChannel || read.hasDeviceId);
        // The reader is expected to report the writer's byte count as its cached size, and
        // re-encoding it must give identical bytes.
        assertEquals(bytes.length, read.getCachedSize());
        assertArrayEquals(bytes, read.toByteArray());
    }

    @Test
    public void booleansAndZeroOrNegativeIntsRoundTripWhenFlaggedAndUnknownFieldsAreSkipped() {
        ConfigEntry entry = new ConfigEntry();
        entry.hasEnabled = true;
        entry.enabled = true;
        entry.hasValue = true;
        entry.value = "v";
        byte[] entryBytes = entry.toByteArray();
        assertEquals(entryBytes.length, entry.getCachedSize());
        ConfigEntry entryRead = new ConfigEntry();
        entryRead.parseFrom(0, entryBytes.length, entryBytes);
        assertTrue(entryRead.hasEnabled && entryRead.enabled);
        assertEquals("v", entryRead.value);
        assertFalse(entryRead.hasName || entryRead.hasTag);

        MessageOptions options = new MessageOptions();
        options.hasEnabled = true;
        options.hasPriority = true;
        // Zero and a negative value are set with their flags, so presence, not a non-default
        // value, decides whether they are written.
        options.priority = 0;
        options.hasLimit = true;
        options.limit = -2;
        byte[] optionBytes = options.toByteArray();
        assertEquals(optionBytes.length, options.computeSerializedSize());
        MessageOptions optionsRead = new MessageOptions();
        optionsRead.parseFrom(0, optionBytes.length, optionBytes);
        // enabled was flagged but left false, so it must come back present with the value false.
        assertTrue(optionsRead.hasEnabled && !optionsRead.enabled);
        assertTrue(optionsRead.hasPriority);
        assertEquals(0, optionsRead.priority);
        assertEquals(-2, optionsRead.limit);
        assertFalse(optionsRead.hasCount);

        // ConfigEntry's string field 4 is unknown to MessageOptions; field 1 is shared.
        MessageOptions fromEntry = new MessageOptions();
        fromEntry.parseFrom(0, entryBytes.length, entryBytes);
        assertTrue(fromEntry.hasEnabled && fromEntry.enabled);
        assertFalse(fromEntry.hasPriority || fromEntry.hasCount || fromEntry.hasLimit);

        // parseFrom reads only between offset and end.
        byte[] framed = new byte[entryBytes.length + 2];
        // One spare byte before and one after the copy show that parsing starts at the offset and
        // stops at the end without reading the padding.
        System.arraycopy(entryBytes, 0, framed, 1, entryBytes.length);
        ConfigEntry framedRead = new ConfigEntry();
        framedRead.parseFrom(1, 1 + entryBytes.length, framed);
        assertEquals("v", framedRead.value);
    }

    @Test
    public void md5HexHashesEveryByteOfANonAsciiText() {
        // The expected value hashes the bytes from String.getBytes in the default charset, and the
        // non-ASCII character makes that byte count differ from the character count.
        assertEquals(DigestUtils.md5Hex("tök".getBytes()), ProtoMessage.md5Hex("tök"));
    }

    @Test
    public void truncatedInputAndAShortWriteAreRefused() {
        BindPayload payload = new BindPayload();
        payload.hasChannel = true;
        payload.channel = "XIAOMI-PASS";
        byte[] bytes = payload.toByteArray();

        // Ending the range one byte early cuts the last field short.
        assertThrows(InvalidProtocolBufferNanoException.class,
                () -> new BindPayload().parseFrom(0, bytes.length - 1, bytes));
        // An end-group tag (field 1, wire type 4) stops the merge and fails the last-tag check.
        assertThrows(InvalidProtocolBufferNanoException.class,
                () -> new BindPayload().parseFrom(0, 1, new byte[]{12}));
        // The destination region is one byte longer than the message, and the test expects writeTo
        // to throw IllegalStateException when the message leaves it unfilled.
        assertThrows(IllegalStateException.class,
                () -> payload.writeTo(new byte[bytes.length + 1], 0, bytes.length + 1));
    }
}
