// Stand-in for the Xiaomi push SDK's batch of stats events, which no registry serves.
package app.network.adapter;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

import java.util.ArrayList;

public class StatsBatch implements ThriftObject {
    public String clientId, carrierName;
    public ArrayList events;

    public void write(TProtocol protocol) throws TException {
        protocol.writeString(String.valueOf(clientId));
        for (Object event : events) {
            ((StatsEvent) event).write(protocol);
        }
        protocol.writeFieldStop();
    }
}
