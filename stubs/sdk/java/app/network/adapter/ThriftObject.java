// Stand-in for the Xiaomi push SDK's Thrift struct interface, which no registry serves.
// Structs without fields of their own skip a whole struct on read and write only the stop field.
package app.network.adapter;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

public interface ThriftObject extends Comparable {
    default void read(TProtocol protocol) throws TException {
        TProtocolUtil.skip(protocol, TType.STRUCT);
    }

    default void write(TProtocol protocol) throws TException {
        protocol.writeFieldStop();
    }

    default int compareTo(Object other) {
        return 0;
    }
}
