/*
 * Holds a required list of CustomConfigItem structs and moves it through Thrift. read fills the
 * list from field 1 and write emits it back, with each element reading or writing its own bytes.
 * Both directions throw TProtocolException when the list is absent, and toString supplies the text
 * of that message. Equality and ordering look only at the list.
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
import java.util.Iterator;

public final class CustomConfig implements ThriftObject, Serializable, Cloneable {
	/**
	 * Header for field 1, typed LIST, written once before the elements.
	 */
	public static final TField STRUCT_DESC = new TField("", TType.LIST, (short) 1);
	public ArrayList customConfigs;

	@Override
	public final int compareTo(Object obj) {
		int compareTo;
		Class<?> cls = getClass();
		CustomConfig other = (CustomConfig) obj;
		if (!cls.equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}
		// A present list sorts after an absent one, since Boolean false orders before true. Two
		// absent lists compare equal; otherwise the order comes from ValueUtils.compareLists.
		int compareTo2 = Boolean.valueOf(customConfigs != null)
				.compareTo(Boolean.valueOf(other.customConfigs != null));
		if (compareTo2 != 0) {
			return compareTo2;
		}
		ArrayList arrayList = customConfigs;
		if (arrayList == null || (compareTo = ValueUtils.compareLists(arrayList, other.customConfigs)) == 0) {
			return 0;
		}
		return compareTo;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof CustomConfig)) {
			return false;
		}
		CustomConfig other = (CustomConfig) obj;
		boolean z = customConfigs != null;
		boolean z2 = other.customConfigs != null;
		return !(z || z2) || (z && z2 && customConfigs.equals(other.customConfigs));
	}

	@Override
	public final int hashCode() {
		// Every instance hashes to 0. This stays consistent with equals, but hash containers put
		// all instances in one bucket.
		return 0;
	}

	@Override
	public final void read(TProtocol protocol) throws TException {
		while (true) {
			TField field = protocol.readFieldBegin();
			byte b = field.type;
			if (b == TType.STOP) {
				if (customConfigs == null) {
					throw new TProtocolException("Required field 'customConfigs' was not present! Struct: "
							+ toString());
				}
				return;
			}
			int i = field.id;
			// Unknown field ids, and field 1 with a type other than LIST, are skipped so the
			// reader stays aligned with the stream.
			if (i != 1) {
				TProtocolUtil.skip(protocol, b);
			} else if (b == TType.LIST) {
				TList list = protocol.readListBegin();
				if (list.size < 0) {
					throw new TProtocolException("Negative list size: " + list.size);
				}
				// A repeated field 1 replaces the earlier list instead of extending it.
				this.customConfigs = new ArrayList();
				for (int i2 = 0; i2 < list.size; i2++) {
					CustomConfigItem item = new CustomConfigItem();
					item.read(protocol);
					this.customConfigs.add(item);
				}
			} else {
				TProtocolUtil.skip(protocol, b);
			}
		}
	}

	@Override
	public final void write(TProtocol protocol) throws TException {
		if (customConfigs != null) {
			if (customConfigs != null) {
				protocol.writeFieldBegin(STRUCT_DESC);
				ArrayList arrayList = customConfigs;
				// The list header is written by hand: element type STRUCT, then a 32-bit element
				// count.
				protocol.writeByte(TType.STRUCT);
				protocol.writeI32(arrayList.size());
				Iterator it = arrayList.iterator();
				while (it.hasNext()) {
					((CustomConfigItem) it.next()).write(protocol);
				}
			}
			// This STOP byte ends the struct and matches the STOP that read loops for.
			protocol.writeByte(TType.STOP);
			return;
		}
		throw new TProtocolException("Required field 'customConfigs' was not present! Struct: " + toString());
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("XmPushActionCustomConfig(");
		sb.append("customConfigs:");
		ArrayList list = customConfigs;
		if (list == null) {
			sb.append("null");
		} else {
			sb.append(list);
		}
		sb.append(")");
		return sb.toString();
	}
}
