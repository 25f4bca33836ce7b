// Stand-in for the Xiaomi push SDK's stats event struct, which no registry serves.
package app.network.adapter;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

import java.util.BitSet;

public class StatsEvent implements ThriftObject {
    public String connectionInfo, key, errorCode, content;
    public int type, value, timestamp, eventType, duration;
    public long time;
    public BitSet issetFlags = new BitSet(), flags = issetFlags, presentFields = issetFlags;

    public void setStatCode(int code) {
        type = code;
    }

    public void setCode(int code) {
        value = code;
    }

    /**
     * Bare values then a stop, without the field headers that generated Thrift writes.
     */
    public void write(TProtocol protocol) throws TException {
        protocol.writeString(String.valueOf(connectionInfo));
        protocol.writeI32(type);
        protocol.writeI32(value);
        protocol.writeI32(timestamp);
        protocol.writeFieldStop();
    }
}
