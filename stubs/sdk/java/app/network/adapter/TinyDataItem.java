// Stand-in for the Xiaomi push SDK's TinyData item, which no registry serves.
package app.network.adapter;

import java.util.HashMap;

public class TinyDataItem implements ThriftObject {
    public HashMap extras;
    public boolean useDefaultChannel;
    public String channel, id, appId, packageName;
    public long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
