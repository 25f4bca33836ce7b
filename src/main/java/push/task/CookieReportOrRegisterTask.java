/*
 * Runs either a cookie-miss check or the push client's start-up sequence, chosen by the type code.
 * Type 0 compares a request's cookie header with the cookie state saved by CookieAndFileTask. It
 * commits a monitor stat when that cookie should have been sent but was absent. Any other type
 * sets up logging and settings, then registers afresh or reuses the stored registration. Unless
 * throttled or failed, it then records the request time, schedules a job and starts the remaining
 * services.
 */
package push.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.CookieMonitorStat;
import anet.channel.util.ALog;
import okhttp3.HttpUrl;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;
import com.xiaomi.push.service.i0_2;
import com.xiaomi.push.service.y1_2;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import logging.Logger;
import push.AppInfo;
import push.AppInfoStore;
import push.DeviceUtils;
import push.PushContext;
import push.PushInitTask;
import push.PushManager;
import push.ScheduledJob;
import push.TinyDataStore;
import app.network.adapter.PushUtils;
import app.network.adapter.DeviceIdUtils;
import pushcore.EnvType;
import pushcore.ExecutorHolder;
import pushcore.JobScheduler;
import app.network.adapter.MessageType;
import pushcore.PushMessage;
import pushcore.PushSettings;
import pushcore.RegisterRequest;
import pushcore.ServiceConfig;
import app.network.adapter.ValueUtils;
import pushcore.VersionUtils;
import startup.PushStarter;

public final class CookieReportOrRegisterTask implements Runnable
{
    /**
     * This is the cookie header in type 0. In the start-up branch the same value is used as the
     * app secret.
     */
    public final String header;
    /**
     * This is the request URL in type 0, whose host is matched against the stored cookie domain.
     * In the start-up branch it is used as the app id.
     */
    public final String url;
    /**
     * 0 selects the cookie check, and every other value runs the start-up sequence.
     */
    public final int type;

    public CookieReportOrRegisterTask(int i, String s, String s1)
    {
        type = i;
        url = s;
        header = s1;
    }

    @Override
    public final void run()
    {
        String s;
        String s1;
        s = header;
        s1 = url;
        switch (type)
        {
        default:
            // initialize push, then register or refresh the client state
            Context context = PushContext.context;
            try
            {
                // Debug logging is only ever switched on here, never off, so an earlier setting is
                // kept.
                Context a = context.getApplicationContext();
                boolean isDebug = Logger.debugEnabled;
                if (VersionUtils.isDebugEnabled(a))
                    Logger.debugEnabled = true;
                if (VersionUtils.isConsoleLogEnabled())
                    Logger.consoleEnabled = true;
                Logger.info("sdk_version = 5_9_9-C");
                PushSettings.getInstance(context);
                ThreadPoolExecutor executor = ExecutorHolder.executor;
                // This defaults to false. If reading the application flags throws, the error is
                // logged and the extra PushInitTask thread is not started.
                boolean flag2 = false;
                try
                {
                    if ((PushContext.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                        flag2 = true;
                }
                catch (Exception exception1)
                {
                    Logger.logError(exception1);
                    flag2 = false;
                }
                // Only debuggable builds start PushInitTask with mode 1, on its own thread,
                // running alongside the rest of this method.
                if (flag2)
                {
                    Context context1 = PushContext.context;
                    (new Thread(new PushInitTask(context1, 1))).start();
                }
                // This is true when the stored environment differs from DEFAULT. Such a client is
                // always re-registered and skips the 5 s throttle below.
                boolean flag;
                if (((AppInfo)AppInfoStore.getInstance(PushContext.context).appInfo).envType != EnvType.DEFAULT)
                    flag = true;
                else
                    flag = false;
                if (!flag)
                {
                    SharedPreferences sharedpreferences = PushContext.context.getSharedPreferences("mipush_extra", 0);
                    // If the last request was within 5,000 ms either way (abs also covers a clock
                    // set backwards), only the current token is reapplied. The method then returns
                    // before last_reg_request is updated or anything is scheduled. With no stored
                    // time the default -1 gives a huge difference, so a first run proceeds.
                    if (Math.abs(System.currentTimeMillis() - sharedpreferences.getLong("last_reg_request", -1L)) <= 5000L)
                    {
                        PushManager pushmanager1 = PushManager.getInstance(PushContext.context);
                        pushmanager1.setToken(pushmanager1.getToken());
                        Logger.debug("Could not send  register message within 5s repeatly .");
                        return;
                    }
                }
                // Registration is sent when the environment changed, the stored app info rejects
                // this id and secret, or the stored client is not marked registered; otherwise the
                // existing registration is reused.
                if (flag || !((AppInfo)AppInfoStore.getInstance(PushContext.context).appInfo).isValid(s1, s) || !((AppInfo)AppInfoStore.getInstance(PushContext.context).appInfo).registered)
                {
                    // A new 6-character session id is saved with the id and secret and sent in the
                    // request. Before that, the old app info is cleared and the environment is
                    // reset to DEFAULT, both in memory and in preferences.
                    String s2 = ValueUtils.randomString(6);
                    AppInfoStore.getInstance(PushContext.context).clear();
                    AppInfoStore appinfostore = AppInfoStore.getInstance(PushContext.context);
                    int envType = EnvType.DEFAULT;
                    ((AppInfo) (appinfostore.appInfo)).envType = envType;
                    AppInfoStore.getPrefs((Context) appinfostore.context).edit().putInt("envType", envType).commit();
                    AppInfoStore.getInstance(PushContext.context).save(s1, s, s2);
                    // Pending tiny data keyed by the old app id is dropped before tiny data is set
                    // up again for the new registration.
                    TinyDataStore.getInstance().remove("com.xiaomi.xmpushsdk.tinydataPending.appId");
                    PushContext.initTinyData(PushContext.context);
                    PushManager.getInstance(context).resetTask(-1, 0);
                    RegisterRequest registerrequest = new RegisterRequest();
                    // Bits in this set are set right after the matching numeric fields: bit 1
                    // after the version code, bit 0 after the SDK version code, and bit 2 only
                    // when a device id type exists.
                    BitSet bitset = registerrequest.flags;
                    registerrequest.requestId = ValueUtils.randomString(32);
                    registerrequest.appId = s1;
                    registerrequest.appSecret = s;
                    registerrequest.packageName = PushContext.context.getPackageName();
                    registerrequest.sessionId = s2;
                    registerrequest.appVersion = PushUtils.getVersionName(PushContext.context, PushContext.context.getPackageName());
                    registerrequest.appVersionCode = PushUtils.getVersionCode(PushContext.context, PushContext.context.getPackageName());
                    bitset.set(1, true);
                    registerrequest.sdkVersionName = "5_9_9-C";
                    registerrequest.sdkVersionCode = 50909;
                    bitset.set(0, true);
                    if (!TextUtils.isEmpty(null))
                        registerrequest.alias = null;
                    if (!VersionUtils.isDeviceIdDisabled())
                    {
                        String s3 = DeviceIdUtils.deviceId;
                        if (!TextUtils.isEmpty(null))
                            registerrequest.deviceIdsMd5 = (new StringBuilder()).append(ValueUtils.md5Hex32(null)).append(",").toString();
                    }
                    // A negative type means none is available, so both the field and bit 2 stay
                    // unset.
                    int i = DeviceIdUtils.getDeviceIdType();
                    if (i >= 0)
                    {
                        registerrequest.deviceIdType = i;
                        bitset.set(2, true);
                    }
                    PushManager.getInstance(PushContext.context).register(registerrequest, flag);
                    PushContext.context.getSharedPreferences("mipush_extra", Context.MODE_MULTI_PROCESS).getBoolean("mipush_registed", true);
                } else
                {
                    if (1 == PushMessageHelper.getPushMode(PushContext.context))
                    {
                        PushContext.reportCallback(null, "callback");
                    }
                    // For an already registered client, the stored registration id is broadcast as
                    // a "register" command result with code 0, and the current token is reapplied.
                    ArrayList<String> arraylist = new ArrayList<>();
                    arraylist.add(((AppInfo)AppInfoStore.getInstance(PushContext.context).appInfo).regId);
                    MiPushCommandMessage mipushcommandmessage = PushMessageHelper.generateCommandMessage("register", arraylist, 0L, null, null, null);
                    PushMessageHelper.sendCommandMessageBroadcast(PushContext.context, mipushcommandmessage);
                    PushManager pushmanager1 = PushManager.getInstance(PushContext.context);
                    pushmanager1.setToken(pushmanager1.getToken());
                    AppInfoStore appinfostore = AppInfoStore.getInstance(PushContext.context);
                    Context context2 = (Context) appinfostore.context;
                    // A client_info_update is sent only when the installed version name differs
                    // from the one stored in the app info. For example, stored 1.0 and installed
                    // 1.1 sends it, while equal names skip it.
                    boolean equals = TextUtils.equals(PushUtils.getVersionName(context2, context2.getPackageName()), ((AppInfo) (appinfostore.appInfo)).appVersion);
                    MessageType messagetype = MessageType.Notification;
                    if (!equals)
                    {
                        PushMessage pushmessage = new PushMessage();
                        pushmessage.appId = ((AppInfo)AppInfoStore.getInstance(PushContext.context).appInfo).appId;
                        pushmessage.command = "client_info_update";
                        pushmessage.deviceId = y1_2.c();
                        pushmessage.extra = new HashMap<>();
                        pushmessage.extra.put("app_version", PushUtils.getVersionName(PushContext.context, PushContext.context.getPackageName()));
                        pushmessage.extra.put("app_version_code", Integer.toString(PushUtils.getVersionCode(PushContext.context, PushContext.context.getPackageName())));
                        pushmessage.extra.put("push_sdk_vn", "5_9_9-C");
                        pushmessage.extra.put("push_sdk_vc", Integer.toString(50909));
                        String deviceId = ((AppInfo)AppInfoStore.getInstance(PushContext.context).appInfo).deviceId;
                        if (!TextUtils.isEmpty(deviceId))
                            pushmessage.extra.put("deviceid", deviceId);
                        PushManager.getInstance(PushContext.context).sendMessage(pushmessage, messagetype, false, null);
                        PushManager.getInstance(PushContext.context).refreshState(PushContext.context);
                    }
                    // The update_devId preference makes the SyncTask(2) thread start only until
                    // the flag is first written, which happens right after the thread starts.
                    if (!PreferenceManager.getDefaultSharedPreferences(PushContext.context).getBoolean("update_devId", false))
                    {
                        (new Thread(new SyncTask(2))).start();
                        PreferenceManager.getDefaultSharedPreferences(PushContext.context).edit().putBoolean("update_devId", true).commit();
                    }
                    if (PushManager.getInstance(PushContext.context).isPullEnabled())
                    {
                        SharedPreferences sharedpreferences = PushContext.context.getSharedPreferences("mipush_extra", 0);
                        // Pulls are limited to one per 300,000 ms (5 minutes). A pull 4 minutes
                        // ago skips this one; one 6 minutes ago sends it and refreshes the
                        // timestamp.
                        if (Math.abs(System.currentTimeMillis() - sharedpreferences.getLong("last_pull_notification", -1L)) > 300000L)
                        {
                            PushMessage pushmessage = new PushMessage();
                            pushmessage.appId = ((AppInfo)AppInfoStore.getInstance(PushContext.context).appInfo).appId;
                            pushmessage.command = "pull";
                            pushmessage.deviceId = y1_2.c();
                            pushmessage.setNeedAck(false);
                            PushManager pushmanager = PushManager.getInstance(PushContext.context);
                            Context context3 = pushmanager.context;
                            pushmanager.sendPullMessage(pushmessage, messagetype, false, true, null, false, context3.getPackageName(), ((AppInfo)AppInfoStore.getInstance(context3).appInfo).appId, true, true);
                            SharedPreferences.Editor editor1 = PushContext.context.getSharedPreferences("mipush_extra", 0).edit();
                            editor1.putLong("last_pull_notification", System.currentTimeMillis());
                            editor1.apply();
                        }
                    }
                }
            }
            catch (Throwable throwable)
            {
                // Any failure in set-up or registration is logged and ends the method, so
                // last_reg_request is not written and nothing below runs.
                Logger.logError(throwable);
                return;
            }
            try
            {
                // This is reached after either branch completes. The time written here is what the
                // 5 s throttle reads on the next run.
                SharedPreferences.Editor editor = PushContext.context.getSharedPreferences("mipush_extra", 0).edit();
                editor.putLong("last_reg_request", System.currentTimeMillis());
                editor.apply();
                int interval = i0_2.g(PushContext.context).f(27, 86400);
                JobScheduler jobscheduler = JobScheduler.getInstance(PushContext.context);
                Context context4 = PushContext.context;
                ScheduledJob scheduledjob = new ScheduledJob(0);
                scheduledjob.context = context4;
                jobscheduler.schedule(scheduledjob, interval, 5);
                Context context5 = PushContext.context;
                if (i0_2.g(context5).k(26, VersionUtils.getMode() == 2))
                {
                    // A DeviceUtils bound to this context is installed in ServiceConfig before
                    // SyncTask(1) is posted with a delay of 10.
                    ServiceConfig serviceconfig = ServiceConfig.getInstance();
                    DeviceUtils deviceutils = new DeviceUtils();
                    deviceutils.context = context5;
                    serviceconfig.deviceUtils = deviceutils;
                    JobScheduler.getInstance(PushContext.context).postDelayed(new SyncTask(1), 10);
                }
                // Statistics, the starter and config set-up run last, only on a run that was
                // neither throttled nor failed.
                PushContext.initStatistics(PushContext.context);
                PushStarter.start(PushContext.context);
                PushContext.context.getPackageName().equals("com.xiaomi.xmsf");
                PushContext.initConfig(context);
                return;
            }
            catch (Throwable throwable1)
            {
                Logger.logError(throwable1);
            }
            return;

        case 0:
            // report when the monitored cookie is missing from the request's cookie header
            if (CookieManager.state == null)
                return;
            try
            {
                // All four conditions must hold: a monitored name exists, the URL host is within
                // the recorded domain, the header is non-empty, and it lacks "name=". With name
                // sid, domain .example.com and host a.example.com, a header "uid=1" reports, while
                // "sid=abc" or an empty header does not.
                if (!TextUtils.isEmpty((String) CookieManager.state.cookieName) && HttpCookie.domainMatches((String) CookieManager.state.domain, HttpUrl.parse(s1).host()) && !TextUtils.isEmpty(s) && !s.contains((new StringBuilder()).append((String) CookieManager.state.cookieName).append("=").toString()))
                {
                    CookieMonitorStat cookiemonitorstat = new CookieMonitorStat(s1);
                    cookiemonitorstat.cookieName = (String) CookieManager.state.cookieName;
                    cookiemonitorstat.cookieText = (String) CookieManager.state.cookieText;
                    cookiemonitorstat.setCookie = (String) CookieManager.state.setCookie;
                    cookiemonitorstat.missType = 1;
                    AppMonitor.getInstance().commitStat(cookiemonitorstat);
                }
            }
            catch (Exception exception)
            {
                ALog.e("anet.CookieManager", "cookieMonitorReport error.", null, exception, new Object[0]);
            }
            return;
        }
    }
}
