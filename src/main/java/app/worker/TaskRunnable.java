/*
 * Runs one small job picked by taskType, reading its inputs from the untyped target and argument
 * fields, so one Runnable class can be handed to executors, handlers, views or threads by many
 * unrelated callers. The jobs include routing push command results to callbacks, detaching text
 * watchers, appending and extracting tiny-data records under a shared lock file, buffering event
 * and perf stats with delayed or immediate flushes, finishing a remote binder connection, saving
 * preferences, reflective activity stopping, sending stored records, and reposting itself while a
 * drag settles. State shared between jobs includes the tiny_data.lock file used by cases 5 and 18,
 * the static flags ProtoMessage.registered and TinyDataState.uploadScheduled, and
 * DataReporter.lastResult. Each case casts target and argument to its own types without checking,
 * so a caller must fill both fields to match its taskType or run throws ClassCastException.
 */
package app.worker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.google.android.material.behavior.DragHelpers;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.textfield.p_2;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.service.w1_2;
import com.xiaomi.push.service.y1_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import push.PeriodicUploadTask;

import app.network.adapter.ClientReportStore;
import app.network.adapter.EventReportCache;
import app.network.adapter.PerfReportCache;
import app.network.adapter.ProtoMessage;
import app.network.adapter.PushContext;
import app.network.adapter.PushStatsUtils;
import app.network.adapter.PushUtils;
import app.network.adapter.RemoteServiceClient;
import app.network.adapter.TaskScheduler;
import app.network.adapter.TinyDataItem;
import app.network.adapter.TinyDataState;
import app.network.adapter.TypedPayload;
import app.network.adapter.ValueUtils;

import org.json.JSONObject;

import batch.PushRequest;
import binding.ServiceConnector;
import bridge.JsResultCallback;
import bridge.NetworkWatcher;
import cache.ReportCache;
import common.ErrorReporter;
import common.RecordPref;
import common.RecordSender;
import common.SdkUtil;
import holder.ResultHolder;
import ids.SessionIds;
import lifecycle.LifecycleCheckCallbacks;
import lifecycle.RecreationHelper;
import logging.Logger;
import logging.LogHelper;
import message.CommandMessage;
import payment.PaySession;
import payment.ResultCallback;
import pushclient.PushClient;
import pushclient.PushServiceHolder;
import report.ConfigManager;
import report.FlushTask;
import security.DataReporter;
import session.PayContext;
import stats.EventItem;
import stats.PerfItem;
import support.ContextHolder;
import support.GlobalConfig;
import util.StringUtils;

public final class TaskRunnable implements Runnable {

    // Selects which task run() performs.
    public final int taskType;
    /**
     * The object most tasks act on, such as a cache manager, client, callback owner or context;
     * its type is fixed by taskType and it is cast without a check.
     */
    public Object target;
    /**
     * The second input of the task, such as a Context, view, message, item or callback; like
     * target, each case casts it to the type that case needs.
     */
    public Object argument;

    /**
     * Leaves target and argument null; every case reads at least one of them, so both public
     * fields have to be set before run is called.
     */
    public TaskRunnable(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        // Exactly one branch runs per call; any taskType with no case of its own, including 29
        // from the swipe constructor, goes to the default drag-settling branch.
        switch (taskType) {

            case 0: {
                // The push client is read once from the static holder; a null message or a null
                // client each log their own error text at the end of this case and nothing is
                // called.
                PushClient pushClient = PushServiceHolder.instance;
                ((PushMessageHandler) this.target).getClass();
                CommandMessage message = (CommandMessage) this.argument;
                String error;
                if (message == null) {
                    error = "message is null , please check param of parseCommandMessage(2)";
                } else if (pushClient == null) {
                    error = "pushService is null , please check param of parseCommandMessage(2)";
                } else {
                    // A missing general callback ends the task before the command is looked at,
                    // even for the codes that use the separate notification-switch callbacks
                    // further down.
                    ICallBackResultService iCallBackResultService = pushClient.pushCallback;
                    if (iCallBackResultService == null) {
                        ErrorReporter.logMessage("pushService.getPushCallback() is null , please check param of parseCommandMessage(2)");
                        return;
                    }
                    // Each code maps to at most one callback; codes with a bare return are
                    // accepted and ignored, and 12290 breaks out of the switch to reach the
                    // onUnRegister call after it.
                    int command = message.command;
                    int notificationSwitch = 0;
                    switch (command) {
                        case 12287:
                            iCallBackResultService.onError(message.responseCode, message.content, message.packageName, message.miniProgramPackage);
                            return;
                        case 12289:
                            int responseCode = message.responseCode;
                            // Only response code 0 stores the content as the register id, but
                            // onRegister is called with the code in both cases.
                            if (responseCode == 0) {
                                pushClient.registerId = message.content;
                            }
                            iCallBackResultService.onRegister(responseCode, message.content, message.packageName, message.miniProgramPackage);
                            return;
                        case 12290:
                            break;
                        case 12291:
                            return;
                        case 12292:
                            return;
                        case 12293:
                            return;
                        case 12294:
                            return;
                        case 12295:
                            return;
                        case 12296:
                            return;
                        case 12297:
                            return;
                        case 12298:
                            iCallBackResultService.onSetPushTime(message.responseCode, message.content);
                            return;
                        case 12299:
                            return;
                        case 12300:
                            return;
                        case 12301:
                            return;
                        case 12302:
                            return;
                        case 12303:
                            return;
                        case 12304:
                            return;
                        case 12305:
                            return;
                        case 12306:
                            iCallBackResultService.onGetPushStatus(message.responseCode, SdkUtil.toInt(message.content));
                            return;
                        case 12307:
                            return;
                        case 12308:
                            return;
                        case 12309:
                            iCallBackResultService.onGetNotificationStatus(message.responseCode, SdkUtil.toInt(message.content));
                            return;
                        case 12310:
                            return;
                        case 12311:
                            return;
                        case 12312:
                            return;
                        case 12313:
                            return;
                        case 12314:
                            return;
                        case 12315:
                            return;
                        default:
                            // Codes not listed above go to a second switch, where 12316 and 12317
                            // share the set-switch callback, 12318 uses the get-switch callback,
                            // and any other code is dropped.
                            switch (command) {
                                case 12316:
                                case 12317:
                                    ISetAppNotificationCallBackService iSetAppNotificationCallBackService = pushClient.setNotificationCallback;
                                    if (iSetAppNotificationCallBackService != null) {
                                        iSetAppNotificationCallBackService.onSetAppNotificationSwitch(message.responseCode);
                                        return;
                                    }
                                    return;
                                case 12318:
                                    try {
                                        // A non-numeric content string makes the parse fail
                                        // silently and the switch value stays 0, so content "abc"
                                        // reports 0 to the callback.
                                        notificationSwitch = Integer.parseInt(message.content);
                                    } catch (Exception e) {

                                    }
                                    IGetAppNotificationCallBackService iGetAppNotificationCallBackService = pushClient.getNotificationCallback;
                                    if (iGetAppNotificationCallBackService != null) {
                                        iGetAppNotificationCallBackService.onGetAppNotificationSwitch(message.responseCode, notificationSwitch);
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                    }
                    // Reached only for command 12290, the one code that breaks instead of
                    // returning.
                    iCallBackResultService.onUnRegister(message.responseCode, message.packageName, message.miniProgramPackage);
                    return;
                }
                ErrorReporter.logMessage(error);
                return;
            }
            // Detaches the text watcher reached through target from the EditText in argument, so
            // later edits no longer reach that watcher.
            case 1: {
                TextWatcher textWatcher = ((com.google.android.material.textfield.e_2) ((com.google.android.material.textfield.b_2) this.target).b).d;
                ((EditText) this.argument).removeTextChangedListener(textWatcher);
                return;
            }
            case 2: {
                // Samples the dropdown state at the moment the task runs and hands that same flag
                // to the object reached through target, once by call and once by field.
                boolean isPopupShowing = ((AutoCompleteTextView) this.argument).isPopupShowing();
                com.google.android.material.textfield.h_2 popupListener = (com.google.android.material.textfield.h_2) this.target;
                ((com.google.android.material.textfield.l_2) popupListener.b).g(isPopupShowing);
                ((com.google.android.material.textfield.l_2) popupListener.b).i = isPopupShowing;
                return;
            }
            // Same detach step as case 1 for an AutoCompleteTextView, with the watcher reached
            // through a different path from target.
            case 3: {
                com.google.android.material.textfield.h_2 textWatcher = ((com.google.android.material.textfield.l_2) ((com.google.android.material.textfield.b_2) this.target).b).d;
                ((AutoCompleteTextView) this.argument).removeTextChangedListener(textWatcher);
                return;
            }
            // Same detach step as case 1, with the watcher reached through a third path from
            // target.
            case 4: {
                com.google.android.material.textfield.h_2 textWatcher = ((p_2) ((com.google.android.material.textfield.b_2) this.target).b).d;
                ((EditText) this.argument).removeTextChangedListener(textWatcher);
                return;
            }
            case 5:
                // The synchronized block keeps threads of this process apart, and the file lock
                // keeps other processes out; both are needed because a FileLock is held per JVM,
                // and a second overlapping lock from the same JVM throws instead of waiting.
                synchronized (y1_2.c) {
                    FileLock fileLock = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        File file = new File(((Context) this.argument).getFilesDir(), "tiny_data.lock");
                        PushStatsUtils.createFileIfAbsent(file);
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        // lock() blocks until the whole file is held; case 18 takes the same lock
                        // around its rename, so the call below and that rename never overlap
                        // across processes.
                        fileLock = randomAccessFile.getChannel().lock();
                        y1_2.l((Context) this.argument, (TinyDataItem) this.target);
                    } catch (Exception e) {
                        Logger.error(e);
                    } finally {
                        if (fileLock != null && fileLock.isValid()) {
                            try {
                                fileLock.release();
                            } catch (IOException e) {
                                Logger.error(e);
                            }
                        }
                        PushStatsUtils.closeQuietly(randomAccessFile);
                    }
                }
                return;
            case 6: {
                // Appends one JSON object per line to net_change in the cache directory; the
                // stream is opened in append mode so earlier lines stay, and the trailing newline
                // keeps records apart.
                File netChangeFile = new File(StringUtils.appendAll(new StringBuilder().append(((Context) this.argument).getCacheDir().getPath()), File.separator, "net_change"));
                // The JSON text is turned into bytes with the platform default charset before the
                // file is opened.
                byte[] bytes = (((JSONObject) this.target).toString() + "\n").getBytes();
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(netChangeFile, true);
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                } catch (Throwable e) {
                    Log.e("efs.util.file", "write file error, filename is " + netChangeFile.getName(), e);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Throwable e) {
                            Log.e("efs.util.file", "safe close error", e);
                        }
                    }
                }
                return;
            }
            case 7: {
                // Delivers the typeface to the font request callback.
                ((FontsContractCompat.FontRequestCallback) this.argument).onTypefaceRetrieved((Typeface) this.target);
                return;
            }
            // Hands target to the consumer in argument on whichever thread runs this task.
            case 8:
                ((Consumer) this.argument).accept(this.target);
                return;
            // evaluateJavascript must be called on the WebView's UI thread, so this task has to
            // run there; the script result goes to a new JsResultCallback.
            case 9:
                ((WebView) this.argument).evaluateJavascript((String) this.target, new JsResultCallback());
                return;
            // Unregisters the callback in argument from the connectivity manager held by target;
            // the platform call throws IllegalArgumentException if that callback is not currently
            // registered.
            case 10:
                ((NetworkWatcher) this.target).connectivityManager.unregisterNetworkCallback((NetworkWatcher) this.argument);
                return;
            case 11: {
                // Does nothing without an event cache; when the cache's entry map is null the
                // event is not stored, yet the count check below still runs.
                ConfigManager configManager = (ConfigManager) this.target;
                EventReportCache eventCache = configManager.eventCache;
                if (eventCache != null) {
                    EventItem eventItem = (EventItem) this.argument;
                    if (eventCache.entries != null) {
                        // Events are grouped under their code as a string, and the new event is
                        // appended to any list already stored for that code.
                        String eventKey = String.valueOf(eventItem.code);
                        ArrayList eventList = (ArrayList) eventCache.entries.get(eventKey);
                        if (eventList == null) {
                            eventList = new ArrayList();
                        }
                        eventList.add(eventItem);
                        eventCache.entries.put(eventKey, eventList);
                    }
                    // A count of 10 or more flushes now and cancels the pending job passed to
                    // cancel as "100888"; below that a FlushTask of kind 0 is scheduled after
                    // uploadDelay. A count of 9 only schedules, a count of 10 flushes at once.
                    if (configManager.eventCount() >= 10) {
                        configManager.flushEvents();
                        TaskScheduler.getInstance(configManager.context).cancel("100888");
                        return;
                    }
                    FlushTask flushTask = new FlushTask(configManager, 0);
                    int delay = ConfigManager.uploadDelay;
                    TaskScheduler.getInstance(configManager.context).schedule(flushTask, delay);
                    return;
                }
                return;
            }
            case 12: {
                ConfigManager configManager = (ConfigManager) this.target;
                PerfReportCache perfCache = configManager.perfCache;
                if (perfCache != null) {
                    PerfItem perfItem = (PerfItem) this.argument;
                    if (perfCache.entries != null) {
                        // Items are grouped by code and category, so code 7 with category net
                        // gives the key 7#net, then keyed inside that group by PerfItem.mergeKey.
                        String groupKey = String.valueOf(perfItem.code) + "#" + perfItem.category;
                        String itemKey = PerfItem.mergeKey(perfItem);
                        HashMap itemMap = (HashMap) perfCache.entries.get(groupKey);
                        if (itemMap == null) {
                            itemMap = new HashMap();
                        }
                        PerfItem previous = (PerfItem) itemMap.get(itemKey);
                        // A matching earlier item is folded into the new one, which then replaces
                        // it: previous count 2 and sum 30 with new count 1 and sum 5 store count 3
                        // and sum 35. The new object is changed in place.
                        if (previous != null) {
                            perfItem.count += previous.count;
                            perfItem.sum += previous.sum;
                        }
                        itemMap.put(itemKey, perfItem);
                        perfCache.entries.put(groupKey, itemMap);
                    }
                    // Same threshold rule as events, using FlushTask kind 1 and the cancel key
                    // "100889".
                    if (configManager.perfCount() >= 10) {
                        configManager.flushPerf();
                        TaskScheduler.getInstance(configManager.context).cancel("100889");
                        return;
                    }
                    FlushTask flushTask = new FlushTask(configManager, 1);
                    int delay = ConfigManager.uploadDelay;
                    TaskScheduler.getInstance(configManager.context).schedule(flushTask, delay);
                    return;
                }
                return;
            }
            case 13: {
                PushRequest pushRequest = (PushRequest) this.target;
                ((ArrayList) pushRequest.pending).add((TinyDataItem) this.argument);
                // The periodic upload starts only when no future exists yet; later items just join
                // pending for the task that already runs every 1000 ms after a first 1000 ms
                // delay.
                if (((ScheduledFuture) pushRequest.future) == null) {
                    pushRequest.future = ((ScheduledThreadPoolExecutor) pushRequest.executor).scheduleAtFixedRate((PeriodicUploadTask) pushRequest.task, 1000L, 1000L, TimeUnit.MILLISECONDS);
                    return;
                }
                return;
            }
            case 14:
                ((Executor) this.target).execute((Runnable) this.argument);
                return;
            case 15:
                try {
                    ((RemoteServiceClient) ((ServiceConnector) this.target).client).service = PushUtils.asInterface((IBinder) this.argument);
                    RemoteServiceClient client = (RemoteServiceClient) ((ServiceConnector) this.target).client;
                    PushUtils.readFromBinder((IBinder) this.argument);
                    client.getClass();
                } catch (Exception e) {
                    try {
                        ((RemoteServiceClient) ((ServiceConnector) this.target).client).context.unbindService((ServiceConnector) ((RemoteServiceClient) ((ServiceConnector) this.target).client).connection);
                    } catch (Exception ignored) {

                    }
                    ((RemoteServiceClient) ((ServiceConnector) this.target).client).state = 2;
                    // notifyAll needs the lock's monitor, or it throws
                    // IllegalMonitorStateException; threads waiting on lock wake and can see state
                    // 2.
                    synchronized (((RemoteServiceClient) ((ServiceConnector) this.target).client).lock) {
                        try {
                            ((RemoteServiceClient) ((ServiceConnector) this.target).client).lock.notifyAll();
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                } catch (Throwable th) {
                    try {
                        ((RemoteServiceClient) ((ServiceConnector) this.target).client).context.unbindService((ServiceConnector) ((RemoteServiceClient) ((ServiceConnector) this.target).client).connection);
                    } catch (Exception ignored) {

                    }
                    ((RemoteServiceClient) ((ServiceConnector) this.target).client).state = 2;
                    synchronized (((RemoteServiceClient) ((ServiceConnector) this.target).client).lock) {
                        try {
                            ((RemoteServiceClient) ((ServiceConnector) this.target).client).lock.notifyAll();
                        } catch (Exception ignored) {

                        }
                    }
                    throw th;
                }
                // Whether the binder step succeeds or fails, the client unbinds, sets state 2 and
                // wakes every thread waiting on its lock; unbind errors are ignored so the state
                // change and notifyAll still happen.
                try {
                    ((RemoteServiceClient) ((ServiceConnector) this.target).client).context.unbindService((ServiceConnector) ((RemoteServiceClient) ((ServiceConnector) this.target).client).connection);
                } catch (Exception ignored) {
                }
                ((RemoteServiceClient) ((ServiceConnector) this.target).client).state = 2;
                synchronized (((RemoteServiceClient) ((ServiceConnector) this.target).client).lock) {
                    try {
                        ((RemoteServiceClient) ((ServiceConnector) this.target).client).lock.notifyAll();
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 16:
                try {
                    // The package name and app signature are sent with the binder read; as in case
                    // 15, the client is unbound, set to state 2 and its waiters woken on every
                    // path.
                    String packageName = ((RemoteServiceClient) ((ServiceConnector) this.target).client).context.getPackageName();
                    String signature = RemoteServiceClient.getAppSignature((RemoteServiceClient) ((ServiceConnector) this.target).client);
                    ResultHolder holder = new ResultHolder(15, false);
                    // The result of the binder read is wrapped in the holder and stored as the
                    // client's service.
                    holder.value = PushUtils.readFromService((IBinder) this.argument, packageName, signature);
                    ((RemoteServiceClient) ((ServiceConnector) this.target).client).service = holder;
                } catch (Exception e) {
                    try {
                        ((RemoteServiceClient) ((ServiceConnector) this.target).client).context.unbindService((ServiceConnector) ((RemoteServiceClient) ((ServiceConnector) this.target).client).connection);
                    } catch (Exception ignored) {

                    }
                    ((RemoteServiceClient) ((ServiceConnector) this.target).client).state = 2;
                    synchronized (((RemoteServiceClient) ((ServiceConnector) this.target).client).lock) {
                        try {
                            ((RemoteServiceClient) ((ServiceConnector) this.target).client).lock.notifyAll();
                        } catch (Exception ignored) {

                        }
                    }
                    return;
                } catch (Throwable th) {
                    try {
                        ((RemoteServiceClient) ((ServiceConnector) this.target).client).context.unbindService((ServiceConnector) ((RemoteServiceClient) ((ServiceConnector) this.target).client).connection);
                    } catch (Exception ignored) {

                    }
                    ((RemoteServiceClient) ((ServiceConnector) this.target).client).state = 2;
                    synchronized (((RemoteServiceClient) ((ServiceConnector) this.target).client).lock) {
                        try {
                            ((RemoteServiceClient) ((ServiceConnector) this.target).client).lock.notifyAll();
                        } catch (Exception ignored) {

                        }
                    }
                    throw th;
                }
                try {
                    ((RemoteServiceClient) ((ServiceConnector) this.target).client).context.unbindService((ServiceConnector) ((RemoteServiceClient) ((ServiceConnector) this.target).client).connection);
                } catch (Exception ignored) {
                }
                ((RemoteServiceClient) ((ServiceConnector) this.target).client).state = 2;
                synchronized (((RemoteServiceClient) ((ServiceConnector) this.target).client).lock) {
                    try {
                        ((RemoteServiceClient) ((ServiceConnector) this.target).client).lock.notifyAll();
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 17:
                try {
                    // Flushes the cache in argument if present, then records the current time in
                    // ms under a key chosen by the cache's class; a null argument or another cache
                    // type stores no time. Any exception is logged and swallowed.
                    Object reportCache = this.argument;
                    if (reportCache != null) {
                        ((ReportCache) reportCache).flush();
                    }
                    Logger.info("begin read and send perf / event");
                    if (this.argument instanceof EventReportCache) {
                        ClientReportStore.getInstance((Context) this.target).putLong("event_last_upload_time", System.currentTimeMillis());
                        return;
                    } else if (this.argument instanceof PerfReportCache) {
                        ClientReportStore.getInstance((Context) this.target).putLong("perf_last_upload_time", System.currentTimeMillis());
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    return;
                }
            case 18:
                // ProtoMessage.registered serves as a running flag so a second extraction only
                // logs while one is busy; each return path below resets it.
                if (!ProtoMessage.registered) {
                    ProtoMessage.registered = true;
                    XMPushService xMPushService = (XMPushService) this.argument;
                    // Nothing to read ends the task early with the flag reset, before the temp
                    // folder is made.
                    File dataFile = new File(xMPushService.getFilesDir(), "tiny_data.data");
                    if (!dataFile.exists()) {
                        Logger.debug("TinyData no ready file to get data.");
                        ProtoMessage.registered = false;
                        return;
                    }
                    // The data file is read only after it has been renamed into tdReadTemp, so the
                    // original name is free again once the lock is released.
                    File tempDir = new File(xMPushService.getFilesDir() + "/tdReadTemp");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    // The key is fetched once and used to decrypt each record of the file.
                    byte[] key = y1_2.i(xMPushService);
                    // Move the pending data file aside while holding the shared file lock.
                    FileLock fileLock = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        File lockFile = new File(xMPushService.getFilesDir(), "tiny_data.lock");
                        PushStatsUtils.createFileIfAbsent(lockFile);
                        randomAccessFile = new RandomAccessFile(lockFile, "rw");
                        fileLock = randomAccessFile.getChannel().lock();
                        // The next steps read whatever tdReadTemp/tiny_data.data holds, so they
                        // depend on this rename, or an earlier one, having placed a file there.
                        dataFile.renameTo(new File(xMPushService.getFilesDir() + "/tdReadTemp/tiny_data.data"));
                    } catch (Exception e) {
                        Logger.error(e);
                    } finally {
                        if (fileLock != null && fileLock.isValid()) {
                            try {
                                fileLock.release();
                            } catch (IOException e) {
                                Logger.error(e);
                            }
                        }
                        PushStatsUtils.closeQuietly(randomAccessFile);
                    }
                    // Checked again because the rename step above may not have produced the file,
                    // for example when locking threw first.
                    File tempFile = new File(xMPushService.getFilesDir() + "/tdReadTemp/tiny_data.data");
                    if (!tempFile.exists()) {
                        Logger.debug("TinyData no ready file to get data.");
                        ProtoMessage.registered = false;
                        return;
                    }
                    ArrayList items = new ArrayList();
                    byte[] lengthBuffer = new byte[4];
                    BufferedInputStream bufferedInputStream = null;
                    try {
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(tempFile));
                        int itemCount = 0;
                        int totalSize = 0;
                        // Each record is a 4-byte length followed by an encrypted item; upload in batches.
                        while (true) {
                            int read = bufferedInputStream.read(lengthBuffer);
                            // End of file, a short length read, or a length outside 1..30720 all
                            // fall through to the final upload below, which sends the items
                            // collected so far, deletes the temp file and leaves the loop; any
                            // records after that point are not read.
                            if (read == -1) {
                                // end of file
                            } else if (read != 4) {
                                Logger.warn("TinyData read from cache file failed cause lengthBuffer error. size:" + read);
                            } else {
                                // The 4 bytes become the record length via PushUtils.bytesToInt; a
                                // length of 0 or 40000 fails the range check and ends reading.
                                int length = PushUtils.bytesToInt(lengthBuffer);
                                if (length < 1 || length > 30720) {
                                    Logger.warn("TinyData read from cache file failed cause lengthBuffer < 1 || too big. length:" + length);
                                } else {
                                    byte[] itemBuffer = new byte[length];
                                    int itemRead = bufferedInputStream.read(itemBuffer);
                                    if (itemRead != length) {
                                        Logger.warn("TinyData read from cache file failed cause buffer size not equal length. size:" + itemRead + "__length:" + length);
                                    } else {
                                        byte[] decrypted = ProtoMessage.decrypt(key, itemBuffer);
                                        // A record that fails to decrypt is skipped; its bytes
                                        // have already been consumed, so the loop goes on with the
                                        // next length.
                                        if (decrypted == null || decrypted.length == 0) {
                                            Logger.warn("TinyData read from cache file failed cause decrypt fail");
                                            continue;
                                        }
                                        TinyDataItem tinyDataItem = new TinyDataItem();
                                        PushStatsUtils.deserializeFromBytes(tinyDataItem, decrypted);
                                        String itemSize = String.valueOf(decrypted.length);
                                        if (tinyDataItem.extras == null) {
                                            tinyDataItem.extras = new HashMap();
                                        }
                                        // Each item carries its decrypted size as a string under
                                        // item_size in extras, and the map is created if the item
                                        // had none.
                                        tinyDataItem.extras.put("item_size", itemSize);
                                        items.add(tinyDataItem);
                                        itemCount++;
                                        totalSize += decrypted.length;
                                        // A batch is sent at 8 items or 30720 decrypted bytes:
                                        // three items of 12000 bytes reach 36000 on the third and
                                        // go together, while 100-byte items go in groups of 8.
                                        if (itemCount >= 8 || totalSize >= 30720) {
                                            ValueUtils.uploadTinyData(xMPushService, (w1_2) this.target, items);
                                            items.clear();
                                            itemCount = 0;
                                            totalSize = 0;
                                        }
                                        continue;
                                    }
                                }
                            }
                            // Sends the last partial batch, which may be empty, then removes the
                            // temp file; a failed delete is only logged.
                            ValueUtils.uploadTinyData(xMPushService, (w1_2) this.target, items);
                            if (tempFile.exists() && !tempFile.delete()) {
                                Logger.debug("TinyData delete reading temp file failed");
                            }
                            break;
                        }
                    } catch (Exception e) {
                        // On an I/O error the upload and delete above are skipped, so the temp
                        // file stays and items collected since the last batch are not sent.
                        Logger.error(e);
                    } finally {
                        PushStatsUtils.closeQuietly(bufferedInputStream);
                    }
                    // Stores the finish time in seconds, not ms; commit writes synchronously, so
                    // the timestamp is saved before the running flag is cleared.
                    TinyDataState.uploadScheduled = false;
                    SharedPreferences.Editor edit = xMPushService.getSharedPreferences("mipush_extra", Context.MODE_MULTI_PROCESS).edit();
                    edit.putLong("last_tiny_data_upload_timestamp", System.currentTimeMillis() / 1000L);
                    edit.commit();
                    ProtoMessage.registered = false;
                    return;
                }
                Logger.debug("TinyData extractTinyData is running");
                return;
            case 19: {
                // Saves the string in argument as td_key in the shared prefs of the context held
                // by target; commit blocks until the write finishes.
                SharedPreferences.Editor edit = ((Context) ((PushContext) this.target).context).getSharedPreferences("mipush", Context.MODE_MULTI_PROCESS).edit();
                edit.putString("td_key", (String) this.argument);
                edit.commit();
                return;
            }
            case 20:
                // Delegates to the static NetworkStatusReceiver.a with the receiver in target and
                // the context in argument.
                NetworkStatusReceiver.a((NetworkStatusReceiver) this.target, (Context) this.argument);
                return;
            case 21: {
                Intent intent = (Intent) this.argument;
                try {
                    // Waits one second before starting the service; an interrupt during the wait
                    // or a failure to start is logged with the intent text and the service is not
                    // started.
                    Thread.sleep(1000L);
                    DebugLogger.d("BrightNotification", "start bright notification service " + intent);
                    ((Context) ((ContextHolder) this.target).context).startService(intent);
                    return;
                } catch (Exception e) {
                    LogHelper.logError(e, new StringBuilder("send bright notification error "), "BrightNotification");
                    return;
                }
            }
            case 22:
                try {
                    // Stores the result in the static DataReporter.lastResult, shared by every
                    // reporter; on any Throwable a failed result holding the full stack trace in
                    // resultCode is stored instead.
                    DataReporter.lastResult = ((DataReportService) ((DataReporter) this.target).service).reportData((DataReportRequest) this.argument);
                    Log.d("APSecuritySdk", "rpc success");
                } catch (Throwable e) {
                    DataReportResult dataReportResult = new DataReportResult();
                    DataReporter.lastResult = dataReportResult;
                    dataReportResult.success = false;
                    StringWriter resultWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(resultWriter));
                    dataReportResult.resultCode = "static data rpc upload error, " + resultWriter.toString();
                    StringWriter logWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(logWriter));
                    Log.d("APSecuritySdk", "rpc failed:" + logWriter.toString());
                }
                return;
            case 23: {
                PaySession paySession = (PaySession) this.target;
                PayContext payContext = paySession.payContext;
                // Does nothing when there is no pay context or its activity was created; otherwise
                // it logs ErrActNotCreated and, only with fallback enabled, marks fallbackUsed and
                // passes a new session id to the callback in argument.
                if (payContext == null || payContext.activityCreated) {
                    return;
                }
                ErrorReporter.recordEvent(payContext, "biz", "ErrActNotCreated", "");
                if (GlobalConfig.getInstance().fallbackEnabled) {
                    paySession.payContext.fallbackUsed = true;
                    String sessionId = SessionIds.next();
                    ((ResultCallback) this.argument).onResult(sessionId);
                    return;
                }
                return;
            }
            case 24: {
                ConditionVariable conditionVariable = (ConditionVariable) this.target;
                // The condition variable is opened in finally, so a thread blocked on it is
                // released even when the runnable throws; the exception still leaves run.
                try {
                    ((Runnable) this.argument).run();
                    return;
                } finally {
                    conditionVariable.open();
                }
            }
            case 25:
                ((LifecycleCheckCallbacks) this.argument).tracked = this.target;
                return;
            case 26:
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((LifecycleCheckCallbacks) this.target);
                return;
            case 27:
                try {
                    // Prefers the stop method that takes a reason string and falls back to the
                    // two-argument one; both are invoked on argument with target and false.
                    Method method = RecreationHelper.stopWithReasonMethod;
                    if (method != null) {
                        method.invoke(this.argument, this.target, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        RecreationHelper.stopMethod.invoke(this.argument, this.target, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with Unable to stop is
                    // rethrown; subclasses and other messages end the task quietly, and other
                    // Throwables, such as an InvocationTargetException from invoke, are logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable th) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                    return;
                }
            case 28:
                // Goes on only if argument is empty or sending it succeeds; then it tries up to 4
                // stored records and stops at the first empty record or failed send.
                if (TextUtils.isEmpty((String) this.argument) || RecordSender.send((Context) this.target, (String) this.argument)) {
                    for (int i = 0; i < 4; i++) {
                        Context context = (Context) this.target;
                        String record;
                        // The peek holds the RecordPref class monitor, so it never interleaves
                        // with other code synchronized on that class; the send runs after the
                        // monitor is released.
                        synchronized (RecordPref.class) {
                            SdkUtil.log("RecordPref", "stat peek");
                            record = null;
                            if (context != null) {
                                TypedPayload payload = RecordPref.load(context);
                                if (!((LinkedHashMap) payload.value).isEmpty()) {
                                    try {
                                        // Takes the value of the first entry in insertion order
                                        // without removing it from the map.
                                        record = (String) ((Map.Entry) ((LinkedHashMap) payload.value).entrySet().iterator().next()).getValue();
                                    } catch (Throwable th) {
                                        SdkUtil.logError(th);
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(record) || !RecordSender.send((Context) this.target, record)) {
                            return;
                        }
                    }
                    return;
                }
                return;
            default: {
                // Looks up the drag helper for the behavior in target; a null helper ends the
                // settling loop at once.
                ViewDragHelper dragHelper = DragHelpers.of((SwipeDismissBehavior) this.target);
                // While the drag helper is still settling, this same runnable reposts itself for
                // the next animation frame; it stops once continueSettling returns false.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    ViewCompat.postOnAnimation((View) this.argument, this);
                    return;
                }
                return;
            }
        }
    }

    /**
     * General constructor taking target first, then taskType and argument.
     */
    public TaskRunnable(Object target, int taskType, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Takes argument before target; the boolean sets no field, so the result matches the
     * three-argument form with the objects in swapped positions.
     */
    public TaskRunnable(Object argument, Object target, int taskType, boolean flag) {
        this.taskType = taskType;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Fixes taskType to 29, which no case matches, so run takes the default branch and keeps
     * settling the behavior's drag, reposting on the view; the boolean is not stored.
     */
    public TaskRunnable(SwipeDismissBehavior behavior, View view, boolean flag) {
        this.taskType = 29;
        this.target = behavior;
        this.argument = view;
    }
}
