// Stand-in for the Heytap push SDK's result callback, which no registry serves.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String regId, String pkg, String miniPkg);

    void onUnRegister(int code, String pkg, String miniPkg);

    void onError(int code, String message, String pkg, String miniPkg);

    void onSetPushTime(int code, String time);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
