// Stand-in for the Xiaomi push SDK's TinyData item, which no registry serves. Its fields go through
// Thrift as 1 channel, 2 id, 3 appId, 4 packageName, 5 timestamp, 6 useDefaultChannel, 7 extras, so an
// item read back from the TinyData cache file is the item that was written.
package app.network.adapter;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.util.HashMap;
import java.util.Map;

public class TinyDataItem implements ThriftObject {
    public HashMap extras;
    public boolean useDefaultChannel;
    public String channel, id, appId, packageName;
    public long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Unlike a Thrift-generated struct, write emits no field, map or struct end calls, and read
     * makes none of the matching read calls. The binary protocol treats those calls as no-ops, so
     * its bytes still match.
     */
    @Override
    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct("TinyDataItem"));
        String[] strings = {channel, id, appId, packageName};
        for (short i = 0; i < 4; i++) {
            if (strings[i] != null) {
                out.writeFieldBegin(new TField("", TType.STRING, (short) (i + 1)));
                out.writeString(strings[i]);
            }
        }
        out.writeFieldBegin(new TField("", TType.I64, (short) 5));
        out.writeI64(timestamp);
        out.writeFieldBegin(new TField("", TType.BOOL, (short) 6));
        out.writeBool(useDefaultChannel);
        if (extras != null) {
            out.writeFieldBegin(new TField("", TType.MAP, (short) 7));
            out.writeMapBegin(new TMap(TType.STRING, TType.STRING, extras.size()));
            for (Map.Entry e : (Iterable<Map.Entry>) extras.entrySet()) {
                out.writeString((String) e.getKey());
                out.writeString((String) e.getValue());
            }
        }
        out.writeFieldStop();
    }

    @Override
    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            switch (field.id) {
                case 1: channel = in.readString(); break;
                case 2: id = in.readString(); break;
                case 3: appId = in.readString(); break;
                case 4: packageName = in.readString(); break;
                case 5: timestamp = in.readI64(); break;
                case 6: useDefaultChannel = in.readBool(); break;
                case 7:
                    extras = new HashMap();
                    for (int n = in.readMapBegin().size; n > 0; n--) extras.put(in.readString(), in.readString());
                    break;
                default: TProtocolUtil.skip(in, field.type);
            }
        }
    }
}
