/*
 * Turns network failures into numeric error codes and pushes them, with timings and traffic sizes,
 * as stats events into the shared PushPacketQueue or as report events through StatsReporter.
 * recordStart stores a start time per stat code in SharedCache.cache, and endStat consumes it to
 * compute a duration, so each endStat needs a prior recordStart for the same code. Traffic
 * reporting flows from reportMessage and reportPushEvent, which derive an action code, into
 * reportTraffic, which scales the size by network type. The abstract read and write methods, with
 * readFully built on read, define a byte transport for subclasses.
 */
package app.network.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.r0_2;
import com.xiaomi.push.service.s0_2;

import app.network.RequestParams;
import logging.Logger;
import org.apache.thrift.protocol.TProtocolException;
import stats.ReportEvent;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.List;

public abstract class ExceptionCodes {
    public static long lastStatTime;
    public static volatile boolean running;

    /**
     * Socket timeouts and recognized socket error messages get codes from 101 to 110. Other socket
     * errors get 199, unknown hosts 107, any other SlimException 399, and everything else 0.
     */
    public static int getErrorCode(Throwable throwable) {
        int errorCode = 0;
        boolean isSlimException = throwable instanceof SlimException;
        if (isSlimException) {
            // A SlimException is replaced by its cause for matching, but isSlimException still
            // reflects the original, so a SlimException wrapping a plain IOException yields 399.
            Throwable cause = ((SlimException) throwable).cause;
            if (cause != null) {
                throwable = cause;
            }
        }
        String errorMsg = throwable.getMessage();
        // The message comes from the cause when there is one, so a SocketException wrapping
        // another error is matched on the inner text.
        if (throwable.getCause() != null) {
            errorMsg = throwable.getCause().getMessage();
        }
        // With no message to match, a socket error gets 199.
        if (errorMsg == null) {
            errorMsg = "";
        }
        if (throwable instanceof SocketTimeoutException) {
            return 105;
        }
        if (throwable instanceof SocketException) {
            // Matching stops at the first text that hits; for example, a SocketException whose
            // message contains "Connection refused" returns 103.
            if (errorMsg.indexOf("Network is unreachable") != -1) {
                return 102;
            }
            if (errorMsg.indexOf("Connection refused") != -1) {
                return 103;
            }
            if (errorMsg.indexOf("Connection timed out") != -1) {
                return 105;
            }
            if (errorMsg.endsWith("EACCES (Permission denied)")) {
                return 101;
            }
            if (errorMsg.indexOf("Connection reset by peer") != -1) {
                return 109;
            }
            if (errorMsg.indexOf("Broken pipe") != -1) {
                return 110;
            }
            if (errorMsg.indexOf("No route to host") != -1) {
                return 104;
            }
            if (errorMsg.endsWith("EINVAL (Invalid argument)")) {
                return 106;
            }
            return 199;
        }
        if (throwable instanceof UnknownHostException) {
            return 107;
        }
        if (isSlimException) {
            return 399;
        }
        return errorCode;
    }

    /**
     * Synchronized with recordStart, so reading and removing a start time cannot interleave with
     * storing one.
     */
    public static synchronized void endStat(int statCode, int errorCode, String reason) {
        long currentTime = System.currentTimeMillis();
        Hashtable hashtable = SharedCache.cache;
        if (hashtable.containsKey(statCode)) {
            PushPacketQueue queue = PushPacketQueueHolder.instance;
            StatsEvent statEvent = queue.createEvent();
            statEvent.setStatCode(statCode);
            // The duration is in milliseconds since the matching recordStart, narrowed to int.
            statEvent.duration = (int) (currentTime - (Long) hashtable.get(statCode));
            statEvent.flags.set(2, true);
            statEvent.key = reason;
            // A negative error code leaves the event's code unset.
            if (errorCode > -1) {
                statEvent.setCode(errorCode);
            }
            queue.addEvent(statEvent);
            // Removing the entry makes each start time usable once; a second endStat for the same
            // code only logs that the key was not found.
            hashtable.remove(statCode);
        } else {
            Logger.log("stats key not found");
        }
    }

    /**
     * Reports traffic only when trafficType and size are both positive; the network type is looked
     * up only while TrafficStats.cachedNetType is -1.
     */
    public static void reportTraffic(Context context, int trafficType, String reason, int size) {
        int type = -1;
        if (trafficType > 0 && size > 0) {
            if (TrafficStats.cachedNetType == -1) {
                NetworkInfoWrapper info = DeviceUtils.getNetworkInfo();
                TrafficStats.cachedNetType = info == null ? -1 : info.getType();
            }
            // 按网络类型放大上报的数据大小
            if (-1 != TrafficStats.cachedNetType) {
                int d = 11;
                if (TrafficStats.cachedNetType == 0) {
                    d = 13;
                }
                // Integer division rounds down: size 1000 on network type 0 gives 13 × 1000 / 10 =
                // 1300, on any other known type 1100, and size 5 at factor 11 gives 5.
                type = (d * size) / 10;
            }
            if (trafficType != AppUtils.getActionCode(ActionType.UploadTinyData)) {
                StatsReporter instance = StatsReporter.getInstance(context.getApplicationContext());
                long duration = (long) type;
                // When the network type stayed unknown, type is still -1 and this check drops the
                // report.
                if (!(trafficType < 0 || duration < 0)) {
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.priority = 1000;
                    reportEvent.timeout = 1000;
                    reportEvent.eventId = "P100000";
                    reportEvent.eventType = trafficType;
                    reportEvent.count = 1L;
                    reportEvent.duration = duration;
                    reportEvent.param = reason;
                    reportEvent.version = "5_9_9-C";
                    instance.report(reportEvent);
                }
            }
        }
    }

    /**
     * Builds a binding work item for the service, appends it to the params' o list, and then
     * stamps its timestamp from the service.
     */
    public static void enqueueBinding(XMPushService service, r0_2 bindParams) {
        BindingWork bindingWork = new BindingWork();
        bindingWork.finished = false;
        bindingWork.service = service;
        bindingWork.action = s0_2.binding;
        bindingWork.params = bindParams;
        bindParams.o.add(bindingWork);
        bindingWork.timestamp = service.a_17();
    }

    /**
     * Records a counted stat with the given duration and code directly, without a preceding
     * recordStart.
     */
    public static void recordCount(String key, int statCode, int duration, int errorCode) {
        PushPacketQueue queue = PushPacketQueueHolder.instance;
        StatsEvent statEvent = queue.createEvent();
        statEvent.eventType = 0;
        statEvent.flags.set(0, true);
        statEvent.setStatCode(statCode);
        statEvent.duration = duration;
        statEvent.flags.set(2, true);
        statEvent.key = key;
        statEvent.setCode(errorCode);
        queue.addEvent(statEvent);
    }

    public static void recordIoError(String key, int duration, IOException exception) {
        PushPacketQueue queue = PushPacketQueueHolder.instance;
        StatsEvent statEvent = queue.createEvent();
        // The event code is 1 when the connection's context reports Wi-Fi and 0 otherwise; with no
        // connection or context, the code stays unset.
        if (!(PushPacketQueue.getConnection() == null || PushPacketQueue.getConnection().context == null)) {
            statEvent.setCode(DeviceUtils.isWifiConnected(PushPacketQueue.getConnection().context) ? 1 : 0);
        }
        // A positive duration records a timing under stat code 10000 and skips exception
        // classification entirely.
        if (duration > 0) {
            statEvent.setStatCode(10000);
            statEvent.key = key;
            statEvent.duration = duration;
            statEvent.flags.set(2, true);
            queue.addEvent(statEvent);
            return;
        }
        // Otherwise the IOException is classified into a code and message; a NullPointerException
        // raised here is caught and the event is not queued.
        try {
            ErrorResult errorResult = ValueUtils.classifyIOException(exception);
            statEvent.setStatCode(RequestParams.toErrorCode(errorResult.code));
            statEvent.errorCode = errorResult.message;
            statEvent.key = key;
            queue.addEvent(statEvent);
        } catch (NullPointerException e) {
        }
    }

    public static void reportMessage(String key, Context context, PushMessage message, int dataLength) {
        int buf = -1;
        // Nothing is reported without a context or message type; a type code of 0 or less keeps
        // the action at -1, which reportTraffic ignores.
        if (context != null && message.type != null) {
            int type = message.type.code;
            if (type > 0) {
                // For example, type code 5 becomes traffic type 1005.
                buf = type + 1000;
            }
            // When the caller gives no positive length, the message is serialized to measure it; a
            // null serialization counts as 0 bytes, which reportTraffic also ignores.
            if (dataLength <= 0) {
                byte[] message2bytearray = PushStatsUtils.serializeToBytes(message);
                dataLength = message2bytearray != null ? message2bytearray.length : 0;
            }
            reportTraffic(context, buf, key, dataLength);
        }
    }

    public static void reportPushEvent(String key, Context context, ThriftObject baseNano, MessageType type, int len) {
        int action = -1;
        // CASES maps the enum ordinal to a case number; types without a case keep action -1 and so
        // report no traffic.
        switch (MessageTypeSwitchMap.CASES[type.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                if (type.code > 0) {
                    action = type.code + 1000;
                }
                break;
            case 11:
                if (type.code > 0) {
                    action = type.code + 1000;
                }
                // For notifications, the payload's type string replaces the default code + 1000
                // action when it parses to a known action code.
                if (baseNano != null) {
                    try {
                        if (baseNano instanceof NotificationPayload) {
                            String push_action_pts = ((NotificationPayload) baseNano).type;
                            if (!TextUtils.isEmpty(push_action_pts) && AppUtils.getActionCode(AppUtils.parseActionType(push_action_pts)) != -1) {
                                action = AppUtils.getActionCode(AppUtils.parseActionType(push_action_pts));
                                break;
                            }
                        } else if (baseNano instanceof NotificationAction) {
                            String push_action_ats = ((NotificationAction) baseNano).type;
                            if (!TextUtils.isEmpty(push_action_ats)) {
                                if (AppUtils.getActionCode(AppUtils.parseActionType(push_action_ats)) != -1) {
                                    action = AppUtils.getActionCode(AppUtils.parseActionType(push_action_ats));
                                }
                                // UploadTinyData 不上报流量
                                if (ActionType.UploadTinyData.equals(AppUtils.parseActionType(push_action_ats))) {
                                    action = -1;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is logged, and the action chosen so far is kept.
                        Logger.log("PERF_ERROR : parse Notification type error");
                        break;
                    }
                }
                break;
            case 12:
                if (type.code > 0) {
                    action = type.code + 1000;
                }
                if (baseNano != null) {
                    try {
                        // Commands work the same way, using CommandCodes.parseCode on the command
                        // string instead of action types.
                        if (baseNano instanceof CommandPayload) {
                            String push_action_pts2 = ((CommandPayload) baseNano).command;
                            if (!TextUtils.isEmpty(push_action_pts2) && CommandCodes.parseCode(push_action_pts2) != -1) {
                                action = CommandCodes.parseCode(push_action_pts2);
                                break;
                            }
                        } else if (baseNano instanceof CommandAction) {
                            String push_action_ats2 = ((CommandAction) baseNano).command;
                            if (!TextUtils.isEmpty(push_action_ats2)) {
                                if (CommandCodes.parseCode(push_action_ats2) != -1) {
                                    action = CommandCodes.parseCode(push_action_ats2);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e2) {
                        Logger.log("PERF_ERROR : parse Command type error");
                        break;
                    }
                }
                break;
        }
        reportTraffic(context, action, key, len);
    }

    /**
     * Classifies a general exception and queues it, with the Wi-Fi flag as the code when a
     * connection context exists; a NullPointerException anywhere on this path drops the event
     * silently.
     */
    public static void recordException(String key, Exception exception) {
        try {
            ErrorResult errorResult = ValueUtils.classifyException(exception);
            PushPacketQueue queue = PushPacketQueueHolder.instance;
            StatsEvent statEvent = queue.createEvent();
            statEvent.setStatCode(RequestParams.toErrorCode(errorResult.code));
            statEvent.errorCode = errorResult.message;
            statEvent.key = key;
            if (!(PushPacketQueue.getConnection() == null || PushPacketQueue.getConnection().context == null)) {
                statEvent.setCode(DeviceUtils.isWifiConnected(PushPacketQueue.getConnection().context) ? 1 : 0);
            }
            queue.addEvent(statEvent);
        } catch (NullPointerException e) {
        }
    }


    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }


    /**
     * Start times are keyed by stat code; codes of 16777215 or more are rejected with a log, and a
     * repeated call overwrites the earlier start.
     */
    public static synchronized void recordStart(int statCode) {
        if (statCode < 16777215) {
            SharedCache.cache.put(statCode, System.currentTimeMillis());
        } else {
            Logger.log("stats key should less than 16777215");
        }
    }

    /**
     * Non-abstract defaults: setCode does nothing, getBytes returns null, getVersion returns 0 and
     * getStatus returns -1.
     */
    public void setCode(int i) {
    }

    public byte[] getBytes() {
        return null;
    }

    public int getVersion() {
        return 0;
    }

    public int getStatus() {
        return -1;
    }

    /**
     * 读取数据
     * @param data 数据buffer
     * @param offset 读取偏移
     * @param len    读取长度
     * @return 读取的数据大小
     * @throws TProtocolException
     */
    public abstract int read(byte[] data, int offset, int len) throws TProtocolException;




    /**
     * Calls read repeatedly, each time at offset alreadyRead for the remaining count, until length
     * bytes are in buffer. For example, length 10 with reads of 4 then 6 returns 10. A read of 0
     * or less throws with the counts so far, and length 0 returns 0 without reading.
     */
    public int readFully(int length, byte[] buffer) throws TProtocolException {
        int read;
        int alreadyRead = 0;
        //循环读取，直到读满 length 字节
        while (alreadyRead < length) {
            read = read(buffer, alreadyRead, length - alreadyRead);
            if (read <= 0) {
                throw new TProtocolException("Cannot read. Remote side has closed. Tried to read " + length + " bytes, but only got " + alreadyRead + " bytes.");
            }
            alreadyRead += read;
        }
        return alreadyRead;
    }

    /**
     * 写出数据
     * @param buffer 数据本身
     * @param offset 数据偏移
     * @param length 长度
     */
    public abstract void write(byte[] buffer, int offset, int length);
}
