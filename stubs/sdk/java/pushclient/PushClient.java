// Stand-in for the Heytap push SDK's client, which no registry serves.
package pushclient;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

public class PushClient {
    public ICallBackResultService pushCallback;
    public String registerId;
    public ISetAppNotificationCallBackService setNotificationCallback;
    public IGetAppNotificationCallBackService getNotificationCallback;
}
