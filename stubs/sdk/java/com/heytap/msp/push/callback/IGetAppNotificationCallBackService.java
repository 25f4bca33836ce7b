// Stand-in for the Heytap push SDK's notification-switch query callback, which no registry serves.
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int code, int value);
}
