/*
 * Wraps a list of ConfigItem entries as a Thrift struct with one required list field, id 1. read
 * fills the list from a protocol and write emits it, and both reject a missing list with
 * TProtocolException. compareTo, equals and toString work from the list alone.
 */
package app.network.adapter;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;

public final class XmPushActionNormalConfig implements ThriftObject, Serializable, Cloneable {


    public ArrayList normalConfigs;

    /**
     * The field descriptor used by write: list type, id 1, with an empty name.
     */
    public static final TField structDesc = new TField("", TType.LIST, (short) 1);

    @Override
    public final int compareTo(Object obj) {
        boolean localNameEquals;
        int entryIdx;
        XmPushActionNormalConfig other = (XmPushActionNormalConfig) obj;
        if (!(XmPushActionNormalConfig.class.equals(other.getClass()))) {
            entryIdx = XmPushActionNormalConfig.class.getName().compareTo(XmPushActionNormalConfig.class.getName());
        } else {
            // A null list orders before a non-null one because false compares below true; two
            // non-null lists are then compared element by element.
            localNameEquals = normalConfigs != null;
            boolean localIdxEquals = other.normalConfigs != null;
            entryIdx = Boolean.valueOf(localNameEquals).compareTo(Boolean.valueOf(localIdxEquals));
            if (entryIdx == 0) {
                if (normalConfigs != null) {
                    entryIdx = ValueUtils.compareLists(normalConfigs, other.normalConfigs);
                    if (entryIdx != 0) {
                        return entryIdx;
                    }
                }
            } else {
                return entryIdx;
            }
        }
        return entryIdx;
    }

    @Override
    public final boolean equals(Object object) {
        boolean localNameEquals;
        if (object == null) {
            return false;
        }
        if (object instanceof XmPushActionNormalConfig) {
            XmPushActionNormalConfig other = (XmPushActionNormalConfig) object;
            localNameEquals = normalConfigs != null;
            int otherNameEquals = other.normalConfigs != null ? 1 : 0;
            // Equal when both lists are null, or when both are non-null and equal by
            // ArrayList.equals.
            if (!localNameEquals && otherNameEquals == 0
                    || localNameEquals && otherNameEquals != 0 && normalConfigs.equals(other.normalConfigs)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final int hashCode() {
        // Every instance hashes to 0, so equal objects always share a hash code.
        return 0;
    }

    /**
     * 反序列化
     * @throws TException
     */
    @Override
    public final void read(TProtocol binaryProtocol) throws TException {
        // Calling getClass makes a null protocol fail at once with NullPointerException.
        binaryProtocol.getClass();
        while (true) {
            TField tField = binaryProtocol.readFieldBegin();
            // The loop ends only at a STOP field; the list must have been read by then, or the
            // struct is rejected.
            if (tField.type == TType.STOP) {
                if (normalConfigs == null) {
                    throw new TProtocolException("Required field 'normalConfigs' was not present! Struct: " + toString());
                }
                return;
            }else{
            switch (tField.id) {
                case 1:
                    if (tField.type == TType.LIST) {
                        TList list = binaryProtocol.readListBegin();
                        // A negative count from the stream is rejected before any allocation.
                        if (list.size < 0) {
                            throw new TProtocolException("Negative list size: " + list.size);
                        }
                        // A fresh list is built each time field 1 appears, so a repeated field
                        // keeps only its last contents.
                        normalConfigs = new ArrayList();
                        for (int i = 0; i < list.size; i++) {
                            ConfigItem fzVal = new ConfigItem();
                            // Each item gets its own one-bit presence set before reading its
                            // fields.
                            fzVal.__isset_vector = new BitSet(1);
                            fzVal.read(binaryProtocol);
                            normalConfigs.add(fzVal);
                        }
                        break;
                    }else{
                        // A field 1 with an unexpected type, like any unknown field id, is skipped
                        // so the rest of the struct can still be read.
                        TProtocolUtil.skip(binaryProtocol, tField.type);
                        break;
                    }
                default:
                    TProtocolUtil.skip(binaryProtocol, tField.type);
                    break;
            }}
        }
    }

    /**
     * 序列化
     * @throws TException
     */
    @Override
    public final void write(TProtocol binaryProtocol) throws TException {
        // The check comes first, so nothing is written for an invalid struct.
        if (this.normalConfigs == null) {
            throw new TProtocolException("Required field 'normalConfigs' was not present! Struct: " + toString());
        }
        binaryProtocol.getClass();
        if (this.normalConfigs != null) {
            binaryProtocol.writeFieldBegin(structDesc);
            int size = normalConfigs.size();
            // The element type byte and the 32-bit count written here form the list header,
            // followed by each item's own encoding.
            binaryProtocol.writeByte(TType.STRUCT);
            binaryProtocol.writeI32(size);
            for(ConfigItem configItem : (ArrayList<ConfigItem>) normalConfigs){
                configItem.write(binaryProtocol);
            }
        }
        // A STOP byte closes the struct; readers loop until they see it.
        binaryProtocol.writeByte(TType.STOP);
    }

    /**
     * 输出内容
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("XmPushActionNormalConfig(");
        sb.append("normalConfigs:");
        if (this.normalConfigs == null) {
            sb.append("null");
        } else {
            // The list prints through ArrayList.toString, so each item appears through its own
            // toString.
            sb.append(this.normalConfigs);
        }
        sb.append(")");
        return sb.toString();
    }


}
