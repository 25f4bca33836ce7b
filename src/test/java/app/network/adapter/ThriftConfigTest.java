/*
 * Round-trips two Thrift config structs, CustomConfig and XmPushActionNormalConfig, through
 * PushStatsUtils's binary-protocol helpers and checks their required-list rule on both write and
 * read. Each struct holds one required list of items. Writing without it fails before any byte
 * goes out, and input that never sets it fails once the stop byte is read. compareTo, equals and
 * toString are checked for missing, empty and filled lists.
 */
package app.network.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThriftConfigTest {
    static ArrayList<Object> items(Object... items) {
        // Wraps the arguments in a new ArrayList, so each struct gets a list of its own.
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void configsWriteAndReadBackEqualOverTheBinaryProtocol() throws TException {
        CustomConfig custom = new CustomConfig();
        custom.customConfigs = items(new CustomConfigItem(), new CustomConfigItem());
        CustomConfig customRead = new CustomConfig();
        // deserializeFromBytes fills the struct passed in; its return value is not needed here.
        PushStatsUtils.deserializeFromBytes(customRead, PushStatsUtils.serializeToBytes(custom));
        assertEquals(custom, customRead);
        assertEquals(2, customRead.customConfigs.size());

        XmPushActionNormalConfig normal = new XmPushActionNormalConfig();
        normal.normalConfigs = items(new ConfigItem());
        byte[] bytes = PushStatsUtils.serializeToBytes(normal);
        XmPushActionNormalConfig normalRead = new XmPushActionNormalConfig();
        PushStatsUtils.deserializeFromBytes(normalRead, bytes);
        assertEquals(normal, normalRead);
        assertNotNull(((ConfigItem) normalRead.normalConfigs.get(0)).__isset_vector);

        // The list header: field 1 of type list, element type 12 (struct) and the count.
        TBinaryProtocol header = new TBinaryProtocol(new TMemoryInputTransport(bytes));
        // Reads the written bytes with a plain protocol to show that the struct starts with its
        // list field, id 1.
        assertEquals(1, header.readFieldBegin().id);
        TList list = header.readListBegin();
        // TagCount is built from the two numbers in the list header: the element type and the
        // count.
        TagCount tagCount = new TagCount(list.elemType, list.size);
        assertEquals(12, tagCount.tag);
        assertEquals(1, tagCount.count);
    }

    @Test
    public void aMissingRequiredListIsRefusedOnWriteAndRead() throws TException {
        // For a struct without its list, the serialize helper answers null instead of throwing.
        assertNull(PushStatsUtils.serializeToBytes(new CustomConfig()));
        TMemoryBuffer out = new TMemoryBuffer(16);
        TProtocolException write = assertThrows(TProtocolException.class,
                () -> new XmPushActionNormalConfig().write(new TBinaryProtocol(out)));
        // Nothing reached the buffer, so the required field is checked before writing begins.
        assertEquals(0, out.length());
        assertEquals("Required field 'normalConfigs' was not present! Struct: XmPushActionNormalConfig(normalConfigs:null)",
                write.getMessage());

        // Only a stop byte, or an unknown field then a stop byte.
        byte[] stopOnly = {0};
        byte[] unknownField = {8, 0, 2, 0, 0, 0, 7, 0};
        // The unknown field is skipped and reading reaches the stop byte with the list never set,
        // so the required-field check fails.
        TProtocolException read = assertThrows(TProtocolException.class,
                () -> PushStatsUtils.deserializeFromBytes(new CustomConfig(), unknownField));
        // The error and toString use the struct name XmPushActionCustomConfig, not the Java class
        // name CustomConfig.
        assertEquals("Required field 'customConfigs' was not present! Struct: XmPushActionCustomConfig(customConfigs:null)",
                read.getMessage());
        // A lone stop byte ends the struct at once, leaving the list unset.
        assertThrows(TProtocolException.class,
                () -> PushStatsUtils.deserializeFromBytes(new XmPushActionNormalConfig(), stopOnly));
        // Field 1 with another type than list is skipped, so the list is still missing.
        assertThrows(TProtocolException.class,
                () -> PushStatsUtils.deserializeFromBytes(new XmPushActionNormalConfig(), new byte[]{8, 0, 1, 0, 0, 0, 7, 0}));
        // A negative list size is refused.
        assertThrows(TProtocolException.class,
                () -> PushStatsUtils.deserializeFromBytes(new CustomConfig(), new byte[]{15, 0, 1, 12, -1, -1, -1, -1, 0}));
        // Null input is refused with a TException rather than read as empty.
        assertThrows(TException.class, () -> PushStatsUtils.deserializeFromBytes(new CustomConfig(), null));
    }

    @Test
    public void compareToOrdersNullListsFirstThenBySizeAndToStringShowsTheList() {
        CustomConfig none = new CustomConfig();
        CustomConfig one = new CustomConfig();
        one.customConfigs = items(new CustomConfigItem());
        CustomConfig two = new CustomConfig();
        two.customConfigs = items(new CustomConfigItem(), new CustomConfigItem());
        // A struct with no list sorts before any struct that has one.
        assertTrue(none.compareTo(one) < 0);
        // Between two set lists the longer sorts after, so two items against one gives a positive
        // result.
        assertTrue(two.compareTo(one) > 0);
        assertEquals(0, none.compareTo(new CustomConfig()));
        // Two structs with no list compare as equal.
        assertEquals(none, new CustomConfig());
        assertNotEquals(one, two);
        assertEquals("XmPushActionCustomConfig(customConfigs:null)", none.toString());

        XmPushActionNormalConfig empty = new XmPushActionNormalConfig();
        empty.normalConfigs = items();
        XmPushActionNormalConfig single = new XmPushActionNormalConfig();
        single.normalConfigs = items(new ConfigItem());
        // An empty list still counts as set, so it sorts after a missing list and before a
        // one-item list.
        assertTrue(new XmPushActionNormalConfig().compareTo(empty) < 0);
        assertTrue(empty.compareTo(single) < 0);
        assertEquals(0, single.compareTo(single));
        // An empty list prints as [] while a missing one prints as null.
        assertEquals("XmPushActionNormalConfig(normalConfigs:[])", empty.toString());
    }
}
