/*
 * Runs one of four background jobs picked by type and returns its result through the Callable.
 * Type 0 reads a cached or freshly loaded device record and returns its ID string. Type 1 sends an
 * HTTP request and returns the status code. Type 2 looks up a stored entry by a long key. Any
 * other type builds a bit mask of notification permissions for a package. The two constructors
 * fill arg and data in opposite order, so the constructor must match the branch.
 */
package app.worker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.push.service.f0_2;
import com.xiaomi.push.service.z_2;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.network.adapter.MultiPurposeAdapter;
import app.network.adapter.PushUtils;
import device.UtdidRecord;
import dispatch.RequestContext;
import dispatch.RequestLogger;
import okhttp3.Response;
import logging.Logger;
import report.ReportContext;
import okhttp3.Request;
import support.ErrorReporter;
import util.StringUtils;
import utdid.UtdidHelper;

public final class RequestTask implements Callable {
    /**
     * Selects the branch in call; every value other than 0, 1 and 2 takes the notification-mask
     * path.
     */
    public final int type;
    /**
     * Branch input: a Context, Request or Long, depending on type.
     */
    public final Object arg;
    /**
     * Companion value: a ReportContext, RequestContext or package name String, depending on type.
     */
    public final Object data;

    /**
     * Used for types 1 and 2: the RequestContext goes to data and the request or key goes to arg.
     */
    public RequestTask(RequestContext requestContext, Object value, int type) {
        this.type = type;
        this.data = requestContext;
        this.arg = value;
    }

    public final Object call() {
        String str;
        int result;
        switch (this.type) {
            case 0:
                try {
                    Context appContext = (Context) this.arg;
                    UtdidRecord record = null;
                    // Locking on the helper class keeps the cache check and the load together, so
                    // two tasks can't load at once; a null load leaves the cache empty and the
                    // next call tries again.
                    synchronized (UtdidHelper.class) {
                        UtdidRecord cached = UtdidHelper.cachedRecord;
                        if (cached != null) {
                            record = cached;
                        } else if (appContext != null) {
                            record = UtdidHelper.load(appContext);
                            UtdidHelper.cachedRecord = record;
                        }
                    }
                    // A missing record or an empty ID yields a fixed placeholder rather than null;
                    // a null context with nothing cached also ends here.
                    str = record != null && !StringUtils.isEmpty(record.utdid) ? record.utdid : "ffffffffffffffffffffffff";
                } catch (Throwable th) {
                    // Any failure is reported with its exception class name and becomes an empty
                    // string, which callers can tell apart from the placeholder.
                    ErrorReporter.report((ReportContext) this.data, "third", "GetUtdidEx", th.getClass().getName());
                    str = "";
                }
                return str;
            case 1:
                Request request = (Request) this.arg;
                RequestContext requestContext = (RequestContext) this.data;
                String tag = requestContext.tag;
                Response response = null;
                try {
                    RequestLogger.debug(tag, "Sending request: %s", request);
                    // Throws NullPointerException if no transport is set, before anything is sent.
                    requestContext.transport.getClass();
                    response = MultiPurposeAdapter.execute(request);
                    result = response.code();
                } catch (IOException e) {
                    RequestLogger.warn(tag, "Request sending failed: %s", Log.getStackTraceString(e));
                    // -1 marks a transport failure, distinct from any HTTP status code.
                    result = -1;
                } finally {
                    // Runs on success and failure alike; after an IOException the response is
                    // still null and is passed as null.
                    requestContext.release(response);
                }
                return Integer.valueOf(result);
            case 2:
                // The Long in arg is unboxed as the store key, so a null arg throws
                // NullPointerException.
                return ((RequestContext) this.data).store.get(((Long) this.arg).longValue());
            default:
                Context context = (Context) this.arg;
                // Both a context and a non-empty package name are required; otherwise the mask is
                // "0" after a debug log.
                if (!(context == null || TextUtils.isEmpty((String) this.data))) {
                    String packageName = (String) this.data;
                    int flags = 0;
                    // The base state fills the two low bits: 2 gives 1, 3 gives 2, and any other
                    // state leaves both clear.
                    int state = PushUtils.getNotificationState(context, packageName, true);
                    if (state == 2) {
                        flags = 1;
                    } else if (state == 3) {
                        flags = 2;
                    }
                    // Each setting sets one bit when allowed and the next bit when denied.
                    if (f0_2.B()) {
                        Context context2 = PushUtils.appContext;
                        Bundle bundle = new Bundle();
                        try {
                            bundle = f0_2.e(context2, "getNotificationSettings", packageName, null, null);
                        } catch (Exception unused) {
                        }
                        if (bundle.containsKey("canShowBadge")) {
                            flags |= bundle.getBoolean("canShowBadge") ? 4 : 8;
                        }
                        if (bundle.containsKey("canShowOnKeyguard")) {
                            flags |= bundle.getBoolean("canShowOnKeyguard") ? 16 : 32;
                        }
                        if (bundle.containsKey("canShowFloat")) {
                            flags |= bundle.getBoolean("canShowFloat") ? 64 : 128;
                        }
                        if (bundle.containsKey("canSound")) {
                            flags |= bundle.getBoolean("canSound") ? 256 : 512;
                        }
                        if (bundle.containsKey("canVibrate")) {
                            flags |= bundle.getBoolean("canVibrate") ? 1024 : 2048;
                        }
                        if (bundle.containsKey("canShowOngoing")) {
                            flags |= bundle.getBoolean("canShowOngoing") ? 4096 : 8192;
                        }
                    } else {
                        // Here each setting is queried separately with its own code; only results
                        // 1 and 0 set a bit, so any other value leaves that pair clear.
                        int badge = z_2.a(packageName, 1);
                        if (badge == 1) {
                            flags |= 4;
                        } else if (badge == 0) {
                            flags |= 8;
                        }
                        int keyguard = z_2.a(packageName, 4);
                        if (keyguard == 1) {
                            flags |= 16;
                        } else if (keyguard == 0) {
                            flags |= 32;
                        }
                        int floating = z_2.a(packageName, 2);
                        if (floating == 1) {
                            flags |= 64;
                        } else if (floating == 0) {
                            flags |= 128;
                        }
                        int sound = z_2.a(packageName, 8);
                        if (sound == 1) {
                            flags |= 256;
                        } else if (sound == 0) {
                            flags |= 512;
                        }
                        int vibrate = z_2.a(packageName, 16);
                        if (vibrate == 1) {
                            flags |= 1024;
                        } else if (vibrate == 0) {
                            flags |= 2048;
                        }
                        int ongoing = z_2.a(packageName, 32);
                        if (ongoing == 1) {
                            flags |= 4096;
                        } else if (ongoing == 0) {
                            flags |= 8192;
                        }
                    }
                    // Example: state 2 gives 1, an allowed badge adds 4 and a denied keyguard adds
                    // 32, so the returned string is "37".
                    return String.valueOf(flags);
                }
                Logger.d("context | packageName must not be null");
                return "0";
        }
    }

    /**
     * Used for type 0 and the notification branch: the context goes to arg and the second value
     * goes to data.
     */
    public RequestTask(Context context, Object value, int type) {
        this.type = type;
        this.arg = context;
        this.data = value;
    }
}
