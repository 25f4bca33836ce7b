// Stand-in for the Meizu push SDK's status serializer, which no registry serves.
package status;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

public interface StatusSerializer {
    String serialize();

    String getKey();

    String getExtraKey();

    BasicPushStatus getStatus();
}
