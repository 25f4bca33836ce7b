// Stand-in for the Heytap push SDK's notification-switch set callback, which no registry serves.
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int code);
}
