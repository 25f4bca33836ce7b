// Stand-in for the Xiaomi push SDK's outgoing notification message, which no registry serves.
package pushcore;

import java.util.Map;

public class PushMessage {
    public String appId;
    public String command;
    public String deviceId;
    public Map<String, String> extra;
    public boolean needAck = true;

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }
}
