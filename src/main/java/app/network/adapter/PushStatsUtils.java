/*
 * Static helpers for a push service: collecting disconnect statistics, building a bind packet,
 * handling files, Thrift serialization and compression. Disconnect statistics live in the
 * "sp_disconnect_stats" preferences as parallel ";"-separated lists. recordDisconnect calls
 * saveDisconnectStats to append one element to each list. recordDayStart appends the matching
 * reconnect time and, when a day has passed or ten disconnects are pending, calls
 * uploadDisconnectStats, which parses the lists and clears them. recordDayStart must run first,
 * because recordDisconnect records nothing until "start_time_for_day" is set. Both of those
 * methods lock on the class, and they share the cachedXmsfVc static with saveDisconnectStats.
 */
package app.network.adapter;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.g0_2;
import com.xiaomi.push.service.r0_2;
import com.xiaomi.push.service.y1_2;

import config.ConfigManager;
import org.apache.commons.codec.binary.Hex;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;
import logging.Logger;
import priority.PriorityUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileLock;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Abstract and holding only static members, so it works as a namespace and is not meant to be
 * instantiated.
 */
public abstract class PushStatsUtils {
    /**
     * Cached result of VersionUtils.getVersionCode. A value of 0 or less means it is not loaded
     * yet, so saveDisconnectStats queries again until a positive value is stored.
     */
    public static int cachedXmsfVc = 0;

    /**
     * Converts the int with String.valueOf, so an int never turns into the "null" placeholder that
     * appendValue uses for empty text.
     */
    public static String appendInt(int value, String values) {
        return appendValue(values, String.valueOf(value));
    }

    /**
     * Returns a per-install random key kept in multi-process shared preferences. It is created on
     * the first call and reused afterwards. Both the read and the write lock on the
     * ClientReportStore singleton, so they are serialized with other code that locks that
     * instance.
     */
    public static String getClientReportKey(Context context) {
        ClientReportStore store = ClientReportStore.getInstance(context);
        String key = "";
        synchronized (store) {
            try {
                // Any Throwable while reading leaves key as "", which sends control into the
                // generation branch below.
                key = store.context.getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS).getString("sp_client_report_key", "");
            } catch (Throwable ignored) {
            }
        }
        // A missing or empty stored key is replaced by a fresh 20-character random string, which
        // is persisted before it is returned.
        if (TextUtils.isEmpty(key)) {
            key = ValueUtils.randomString(20);
            ClientReportStore store2 = ClientReportStore.getInstance(context);
            synchronized (store2) {
                // commit() writes synchronously, so the key is on disk before it is handed back
                // and another process reading it will see the same value.
                store2.context.getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS).edit().putString("sp_client_report_key", key).commit();
            }
        }
        return key;
    }

    /**
     * Reads the whole file as text using the platform default charset, in 2048-char chunks.
     * Returns null if opening or reading throws an IOException.
     */
    public static String readFileToString(File file) {
        StringWriter stringWriter = new StringWriter();
        Reader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)));
            char[] buffer = new char[2048];
            while (true) {
                int read = inputStreamReader.read(buffer);
                if (read == -1) {
                    // Returning from inside the loop still runs the finally block, so the reader
                    // is closed on both the success and the failure path.
                    return stringWriter.toString();
                }
                stringWriter.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.warn("read file :" + file.getAbsolutePath() + " failure :" + e.getMessage());
            return null;
        } finally {
            closeQuietly(inputStreamReader);
            closeQuietly(stringWriter);
        }
    }

    /**
     * Appends value to a ";"-joined list. It is used to keep the disconnect statistics lists
     * aligned index by index.
     */
    public static String appendValue(String values, String value) {
        if (value == null || value.length() == 0) {
            // Empty or null values become the literal text "null" so that each call adds exactly
            // one element. An empty element would vanish when String.split drops trailing empties,
            // which would break the length check in uploadDisconnectStats.
            value = "null";
        }
        // For example, appendValue(null, "a") gives "a", appendValue("a", "") gives "a;null", and
        // appendValue("a;b", "c") gives "a;b;c". A value that itself contains ";" adds two
        // elements.
        return (values == null || values.length() <= 0) ? value : values + ";" + value;
    }

    /**
     * Builds a bit-style flag value by adding parts. Charging adds 4. PriorityUtils.toFlagBits of
     * the app status is added. A locked keyguard adds 8. A true g0_2.n() after g0_2.l(context)
     * adds 16. On Android O and later, the message's notification channel adds 32 if it is enabled
     * or 64 if its importance is 0.
     */
    public static short getPriorityFlags(Context context, PushMessage messageV1) {
        String channelId;
        Map<String, String> map;
        Intent intent;
        MessageMeta meta = messageV1.meta;
        // The channel id comes from the "channel_id" extra. When meta or extra is null it stays
        // null and is passed through to the channel lookup.
        if (meta != null && (map = meta.extra) != null) {
            channelId = map.get("channel_id");
        } else {
            channelId = null;
        }
        String packageName = messageV1.packageName;
        int channelFlag = 0;
        int appStatus = AppUtils.getAppStatus(context, packageName, false);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        try {
            // Registering with a null receiver for ACTION_BATTERY_CHANGED asks for the sticky
            // battery intent without keeping a registration. Any exception leaves the intent null,
            // and then the charging part stays 0.
            intent = ProtoMessage.registerReceiverCompat(context, null, intentFilter, null, null, Context.RECEIVER_EXPORTED);
        } catch (Exception ignored) {
            intent = null;
        }
        int chargingFlag = 0;
        if (intent != null) {
            int status = intent.getIntExtra("status", -1);
            // 2 = charging, 5 = full
            if (status == 2 || status == 5) {
                chargingFlag = 4;
            } else {
                chargingFlag = 0;
            }
        }
        // For example, a charging device with a locked keyguard and an enabled channel gives 4 + 8
        // + 32 = 44, plus whatever toFlagBits returns and 16 if g0_2.n() is true.
        int flags = chargingFlag + PriorityUtils.toFlagBits(appStatus);
        boolean keyguardLocked = false;
        try {
            // inKeyguardRestrictedInputMode is true while the lock screen restricts input. A
            // failure is logged and counts as unlocked.
            keyguardLocked = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        int withKeyguard = flags + (keyguardLocked ? 8 : 0);
        g0_2.l(context);
        int withChannelState = withKeyguard + (g0_2.n() ? 16 : 0);
        // The channel part is only computed where notification channels exist, and only for a
        // non-null context and a non-empty package name. Otherwise channelFlag stays 0, as it also
        // does when no channel is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null && !TextUtils.isEmpty(packageName)) {
            g0_2 channelHelper = g0_2.d(context, packageName);
            NotificationChannel channel = channelHelper.b(channelHelper.e(channelId));
            if (channel != null) {
                // 0 is NotificationManager.IMPORTANCE_NONE, meaning the user blocked the channel,
                // so blocked and enabled channels give different flags.
                if (channel.getImportance() != 0) {
                    channelFlag = 32;
                } else {
                    channelFlag = 64;
                }
            }
        }
        // The sum is narrowed to short, so only its low 16 bits survive.
        return (short) (withChannelState + channelFlag);
    }

    /**
     * Moves every file in sourceDir that LockFileFilter accepts into targetDir, under app-private
     * storage. Each move is done under an exclusive file lock on a sibling ".lock" file, so it is
     * serialized with other holders of that lock. A null context does nothing.
     */
    public static void moveFilesWithLock(Context context, String sourceDirName, String targetDirName) {
        if (context != null) {
            File targetDir = new File(context.getFilesDir(), targetDirName);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            File sourceDir = new File(context.getFilesDir(), sourceDirName);
            // A missing source directory is created, and the method returns because there is
            // nothing to move. The target directory has already been ensured.
            if (!sourceDir.exists()) {
                sourceDir.mkdirs();
                return;
            }
            File[] listFiles = sourceDir.listFiles(new LockFileFilter(0));
            if (listFiles != null && listFiles.length > 0) {
                // One timestamp is taken for the whole batch, so every file moved in this call
                // gets the same suffix.
                long currentTimeMillis = System.currentTimeMillis();
                RandomAccessFile randomAccessFile = null;
                FileLock fileLock = null;
                File lockFile = null;
                for (File file : listFiles) {
                    try {
                        if (file == null || TextUtils.isEmpty(file.getAbsolutePath())) {
                            continue;
                        }
                        lockFile = new File(file.getAbsolutePath() + ".lock");
                        createFileIfAbsent(lockFile);
                        randomAccessFile = new RandomAccessFile(lockFile, "rw");
                        // FileChannel.lock() blocks until the exclusive lock is granted.
                        fileLock = randomAccessFile.getChannel().lock();
                        // The target name is the source name plus the batch millis, for example
                        // "a.txt" moved at 12345 ms becomes "a.txt12345" in targetDir.
                        File targetFile = new File(targetDir.getAbsolutePath() + File.separator + file.getName() + currentTimeMillis);
                        try {
                            copyFile(file, targetFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed copy removes both the source and the partial target, then
                            // the loop continues with the next file.
                            file.delete();
                            targetFile.delete();
                        }
                        // The source is deleted only after copyFile returns, so a successful move
                        // never loses data.
                        file.delete();
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    } finally {
                        // The lock is released and the .lock file deleted for each file, including
                        // when the copy or the lock itself threw.
                        if (fileLock != null && fileLock.isValid()) {
                            try {
                                fileLock.release();
                            } catch (IOException e) {
                                Logger.logThrowable(e);
                            }
                        }
                        closeQuietly(randomAccessFile);
                        if (lockFile != null) {
                            lockFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds one DisconnectStatsModel per stored disconnect from the parallel lists, turns each
     * record into a field map with count 1 and the y1_2.d value as "uuid", and then clears the
     * stored lists and counters.
     */
    public static void uploadDisconnectStats(XMPushService xMPushService) {
        SharedPreferences sharedPreferences = xMPushService.getSharedPreferences("sp_disconnect_stats", 0);
        String[] hosts = splitValues(sharedPreferences.getString("host", null));
        List<DisconnectStatsModel> list;
        // Without hosts there is nothing to rebuild, but the clearing at the end still runs.
        if (hosts == null || hosts.length <= 0) {
            Logger.log("DisconnectStatsSP Cached hosts data is empty,drop.");
            list = null;
        } else {
            String[] networkStates = splitValues(sharedPreferences.getString("network_state", null));
            String[] reasons = splitValues(sharedPreferences.getString("reason", null));
            String[] pingIntervals = splitValues(sharedPreferences.getString("ping_interval", null));
            String[] networkTypes = splitValues(sharedPreferences.getString("network_type", null));
            String[] wifiDigests = splitValues(sharedPreferences.getString("wifi_digest", null));
            String[] connectedTypes = splitValues(sharedPreferences.getString("connected_network_type", null));
            String[] disconnectTimes = splitValues(sharedPreferences.getString("disconnect_time", null));
            String[] connectedTimes = splitValues(sharedPreferences.getString("connected_time", null));
            String[] xmsfVcs = splitValues(sharedPreferences.getString("xmsf_vc", null));
            String[] androidVcs = splitValues(sharedPreferences.getString("android_vc", null));
            // Every list must exist and match the host count, because element i of each list
            // describes the same disconnect. Any mismatch drops the whole batch, which is then
            // cleared.
            if (networkStates == null || reasons == null || pingIntervals == null || networkTypes == null || wifiDigests == null || connectedTypes == null || disconnectTimes == null || connectedTimes == null || xmsfVcs == null || androidVcs == null || hosts.length != networkStates.length || hosts.length != reasons.length || hosts.length != pingIntervals.length || hosts.length != networkTypes.length || hosts.length != wifiDigests.length || hosts.length != connectedTypes.length || hosts.length != disconnectTimes.length || hosts.length != connectedTimes.length || hosts.length != xmsfVcs.length || hosts.length != androidVcs.length) {
                Logger.log("DisconnectStatsSP Cached data incorrect,drop.");
                list = null;
            } else {
                list = new ArrayList<>(hosts.length);
                for (int i = 0; i < hosts.length; i++) {
                    DisconnectStatsModel record = new DisconnectStatsModel();
                    record.host = hosts[i];
                    record.netState = ValueUtils.parseIntOrDefault(networkStates[i], -1);
                    record.reason = ValueUtils.parseIntOrDefault(reasons[i], -1);
                    String pingIntervalValue = pingIntervals[i];
                    // A missing or unparseable reconnect time stays -1. The same rule applies to
                    // the ping interval and the disconnect time below.
                    long connectTime = -1;
                    long pingInterval;
                    if (!TextUtils.isEmpty(pingIntervalValue)) {
                        try {
                            pingInterval = Long.parseLong(pingIntervalValue);
                        } catch (Exception e) {
                            pingInterval = -1;
                        }
                    } else {
                        pingInterval = -1;
                    }
                    record.pingInterval = pingInterval;
                    record.netType = ValueUtils.parseIntOrDefault(networkTypes[i], -1);
                    record.wifiDigest = wifiDigests[i];
                    record.connectedNetType = ValueUtils.parseIntOrDefault(connectedTypes[i], -1);
                    String disconnectTimeValue = disconnectTimes[i];
                    long disconnectTime;
                    if (!TextUtils.isEmpty(disconnectTimeValue)) {
                        try {
                            disconnectTime = Long.parseLong(disconnectTimeValue);
                        } catch (Exception e) {
                            disconnectTime = -1;
                        }
                    } else {
                        disconnectTime = -1;
                    }
                    String connectTimeValue = connectedTimes[i];
                    if (!TextUtils.isEmpty(connectTimeValue)) {
                        try {
                            connectTime = Long.parseLong(connectTimeValue);
                        } catch (Exception ignored) {
                        }
                    }
                    // For example, disconnect "1000" and connect "4000" give a duration of 3000
                    // ms. A "null" connect entry gives -1 - 1000 = -1001.
                    record.duration = connectTime - disconnectTime;
                    record.disconnectionTime = disconnectTime;
                    record.reconnectionTime = connectTime;
                    record.xmsfVc = ValueUtils.parseIntOrDefault(xmsfVcs[i], -1);
                    record.androidVc = ValueUtils.parseIntOrDefault(androidVcs[i], -1);
                    list.add(record);
                }
            }
        }
        if (list != null && list.size() != 0) {
            // Read once, so every record in the batch carries the same uuid value.
            String uuid = y1_2.d(xMPushService);
            for (DisconnectStatsModel record : list) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("count", 1);
                hashMap.put("host", record.host);
                hashMap.put("network_state", record.netState);
                hashMap.put("reason", record.reason);
                hashMap.put("ping_interval", record.pingInterval);
                hashMap.put("network_type", record.netType);
                hashMap.put("wifi_digest", record.wifiDigest);
                hashMap.put("connected_network_type", record.connectedNetType);
                hashMap.put("duration", record.duration);
                hashMap.put("disconnect_time", record.disconnectionTime);
                hashMap.put("connect_time", record.reconnectionTime);
                hashMap.put("xmsf_vc", record.xmsfVc);
                hashMap.put("android_vc", record.androidVc);
                hashMap.put("uuid", uuid);
            }
        }
        // The lists and the last_discnt_time, discnt_count and cnt_count counters are reset even
        // when the data was dropped. start_time_for_day and discnt_count_in_day are left alone, so
        // the day window keeps running.
        xMPushService.getSharedPreferences("sp_disconnect_stats", 0).edit().putString("host", null).putString("network_state", null).putString("reason", null).putString("ping_interval", null).putString("network_type", null).putString("wifi_digest", null).putString("connected_network_type", null).putString("disconnect_time", null).putString("connected_time", null).putLong("last_discnt_time", 0).putInt("discnt_count", 0).putInt("cnt_count", 0).putString("xmsf_vc", null).putString("android_vc", null).apply();
    }

    /**
     * Appends one element to each of ten parallel lists with appendValue or appendInt and writes
     * them all in one editor. The host and wifi digest go in as given, with empty or null ones
     * stored as "null".
     */
    public static void saveDisconnectStats(XMPushService xMPushService, String host, int networkState, long disconnectTime, int reason, long pingInterval, int networkType, String wifiDigest, int connectedNetworkType) {
        SharedPreferences sharedPreferences = xMPushService.getSharedPreferences("sp_disconnect_stats", 0);
        String hosts = sharedPreferences.getString("host", null);
        String networkStates = sharedPreferences.getString("network_state", null);
        String reasons = sharedPreferences.getString("reason", null);
        String pingIntervals = sharedPreferences.getString("ping_interval", null);
        String networkTypes = sharedPreferences.getString("network_type", null);
        String wifiDigests = sharedPreferences.getString("wifi_digest", null);
        String connectedTypes = sharedPreferences.getString("connected_network_type", null);
        String disconnectTimes = sharedPreferences.getString("disconnect_time", null);
        String xmsfVcs = sharedPreferences.getString("xmsf_vc", null);
        String androidVcs = sharedPreferences.getString("android_vc", null);
        String appendValue = appendValue(hosts, host);
        String appendInt = appendInt(networkState, networkStates);
        String appendInt2 = appendInt(reason, reasons);
        // Longs are stringified here, so they are never empty and always add exactly one element.
        String appendValue2 = appendValue(pingIntervals, String.valueOf(pingInterval));
        String appendInt3 = appendInt(networkType, networkTypes);
        String appendValue3 = appendValue(wifiDigests, wifiDigest);
        String appendInt4 = appendInt(connectedNetworkType, connectedTypes);
        String appendValue4 = appendValue(disconnectTimes, String.valueOf(disconnectTime));
        // The version is looked up at most once per process once it is positive, and then reused
        // for every record.
        if (cachedXmsfVc <= 0) {
            cachedXmsfVc = VersionUtils.getVersionCode(xMPushService);
        }
        String appendInt5 = appendInt(cachedXmsfVc, xmsfVcs);
        // Each record stores the SDK level current when it was saved.
        String appendInt6 = appendInt(Build.VERSION.SDK_INT, androidVcs);
        // connected_time is not appended here. recordDayStart adds it when the connection comes
        // back, so it can lag the other lists by one until then.
        sharedPreferences.edit().putString("host", appendValue).putString("network_state", appendInt).putString("reason", appendInt2).putString("ping_interval", appendValue2).putString("network_type", appendInt3).putString("wifi_digest", appendValue3).putString("connected_network_type", appendInt4).putString("disconnect_time", appendValue4).putString("xmsf_vc", appendInt5).putString("android_vc", appendInt6).apply();
    }

    /**
     * Builds a BIND command, fills a BindPayload from bindParams (signing it for the two PASS
     * methods), serializes the payload into the request and hands it to packetSender.
     */
    public static void sendBindRequest(r0_2 bindParams, String challenge, PacketSender packetSender) throws SlimException {
        BindPayload bindPayload = new BindPayload();
        // Every string starts empty and cachedSize starts at -1. A has flag is set only when a
        // field is assigned, so unset fields keep empty defaults.
        bindPayload.packageName = "";
        bindPayload.appVersion = "";
        bindPayload.channel = "";
        bindPayload.deviceId = "";
        bindPayload.token = "";
        bindPayload.alias = "";
        bindPayload.cachedSize = -1;
        if (!TextUtils.isEmpty(bindParams.c)) {
            String str2 = bindParams.c;
            bindPayload.hasPackageName = true;
            bindPayload.packageName = str2;
        }
        if (!TextUtils.isEmpty(bindParams.f)) {
            String str3 = bindParams.f;
            bindPayload.hasDeviceId = true;
            bindPayload.deviceId = str3;
        }
        if (!TextUtils.isEmpty(bindParams.g)) {
            String str4 = bindParams.g;
            bindPayload.hasToken = true;
            bindPayload.token = str4;
        }
        // The boolean e is sent twice: as "1" or "0" in appVersion, and as the "kick" value in the
        // signed map.
        String str5 = "0";
        if (bindParams.e) {
            str5 = "1";
        }
        bindPayload.hasAppVersion = true;
        bindPayload.appVersion = str5;
        // An empty d falls back to a fixed SASL channel string, so hasChannel is always true.
        if (!TextUtils.isEmpty(bindParams.d)) {
            String str6 = bindParams.d;
            bindPayload.hasChannel = true;
            bindPayload.channel = str6;
        } else {
            bindPayload.hasChannel = true;
            bindPayload.channel = "XIAOMI-SASL";
        }
        BindRequest bindRequest = new BindRequest();
        bindRequest.setFrom(bindParams.b);
        // h must be a decimal integer string, or Integer.parseInt throws NumberFormatException
        // before anything is sent.
        bindRequest.setChannelId(Integer.parseInt(bindParams.h));
        bindRequest.account = bindParams.a;
        bindRequest.setCommand("BIND", null);
        bindRequest.setPacketId(bindRequest.getPacketId());
        Logger.log("[Slim]: bind id=" + bindRequest.getPacketId());
        // These pairs are only used as input to the signature, and the same id as the request's
        // packet id is included so the signature covers it.
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("challenge", challenge);
        hashMap.put("token", bindParams.c);
        hashMap.put("chid", bindParams.h);
        hashMap.put("from", bindParams.b);
        hashMap.put("id", bindRequest.getPacketId());
        hashMap.put("to", "xiaomi.com");
        if (bindParams.e) {
            hashMap.put("kick", "1");
        } else {
            hashMap.put("kick", "0");
        }
        if (!TextUtils.isEmpty(bindParams.f)) {
            hashMap.put("client_attrs", bindParams.f);
        } else {
            hashMap.put("client_attrs", "");
        }
        if (!TextUtils.isEmpty(bindParams.g)) {
            hashMap.put("cloud_attrs", bindParams.g);
        } else {
            hashMap.put("cloud_attrs", "");
        }
        String signature = null;
        // Only for the two PASS methods is a signature computed and stored as the payload alias.
        // For any other method alias keeps its empty default.
        if (bindParams.d.equals("XIAOMI-PASS") || bindParams.d.equals("XMPUSH-PASS")) {
            String method = bindParams.d;
            String security = bindParams.i;
            // A null or empty i aborts the bind with InvalidParameterException before anything is
            // hashed.
            if (TextUtils.isEmpty(security)) {
                throw new InvalidParameterException("security is not nullable");
            }
            // SHA1 over "METHOD&key=value&...&security", keys sorted
            ArrayList<String> parts = new ArrayList<>();
            if (method != null) {
                parts.add(method.toUpperCase());
            }
            if (!hashMap.isEmpty()) {
                // TreeMap orders the keys as challenge, chid, client_attrs, cloud_attrs, from, id,
                // kick, to, token, with "to" before "token" as its prefix. For example method "m"
                // with a=1, b=2 and security s joins to "M&a=1&b=2&s". A null value is formatted
                // as "null".
                for (Map.Entry<String, String> entry : new TreeMap<>(hashMap).entrySet()) {
                    parts.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
                }
            }
            parts.add(security);
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String part : parts) {
                if (!first) {
                    builder.append('&');
                }
                builder.append(part);
                first = false;
            }
            String joined = builder.toString();
            try {
                // The SHA1 digest of the UTF-8 bytes is written as 40 lowercase hex chars by
                // Hex.encodeHex.
                signature = String.valueOf(Hex.encodeHex(MessageDigest.getInstance("SHA1").digest(joined.getBytes("UTF-8"))));
            } catch (NoSuchAlgorithmException e) {
                Logger.logError("CloudCoder.hash4SHA1 ", e);
            } catch (UnsupportedEncodingException e) {
                Logger.logError("CloudCoder.hash4SHA1 ", e);
            } catch (Exception e) {
                Logger.logError("CloudCoder.hash4SHA1 ", e);
            }
            // Any hashing failure has only been logged above, so this check turns it into an
            // IllegalStateException and no unsigned PASS bind is sent.
            if (signature == null) {
                throw new IllegalStateException("failed to SHA1");
            }
            bindPayload.hasAlias = true;
            bindPayload.alias = signature;
        } else {
            bindParams.d.equals("XIAOMI-SASL");
        }
        // The payload is serialized only after the alias is set, so the signature is part of the
        // bytes sent.
        bindRequest.setPayload(bindPayload.toByteArray(), null);
        packetSender.send(bindRequest);
    }

    /**
     * Closes the object and swallows any exception. A null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Overwrites the file with content in the platform default charset. Write failures are logged,
     * not thrown.
     */
    public static void writeStringToFile(File file, String content) {
        if (!file.exists()) {
            Logger.warn("mkdir " + file.getAbsolutePath());
            // Parent directories are created only when the file is missing, because
            // FileOutputStream fails if they do not exist.
            file.getParentFile().mkdirs();
        }
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            bufferedWriter.write(content);
        } catch (IOException e) {
            Logger.warn("write file :" + file.getAbsolutePath() + " failure :" + e.getMessage());
        } finally {
            closeQuietly(bufferedWriter);
        }
    }

    /**
     * Writes a file, or a directory tree recursively, into an open zip stream. The caller owns the
     * stream and must finish or close it. An IOException is logged and ends only the current
     * branch.
     */
    public static void addToZip(File file, String entryName, ZipOutputStream zipOutputStream) {
        String prefix;
        if (entryName == null) {
            entryName = "";
        }
        FileInputStream fileInputStream = null;
        try {
            if (file.isDirectory()) {
                // A directory gets its own entry ending in the separator. A root directory with an
                // empty name gets an entry that is only the separator.
                zipOutputStream.putNextEntry(new ZipEntry(entryName + File.separator));
                if (!TextUtils.isEmpty(entryName)) {
                    prefix = entryName + File.separator;
                } else {
                    prefix = "";
                }
                File[] filteredFiles = file.listFiles(new NonHiddenFilter(0));
                if (filteredFiles != null) {
                    for (File child : filteredFiles) {
                        // Children are named relative to the parent, for example directory "logs"
                        // holding "a.txt" gives the entry "logs/a.txt". An empty root name gives
                        // "a.txt".
                        addToZip(child, prefix + child.getName(), zipOutputStream);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(entryName)) {
                    zipOutputStream.putNextEntry(new ZipEntry(entryName));
                } else {
                    // A plain file with no name gets a current-millis name with ".txt", for
                    // example "12345.txt".
                    zipOutputStream.putNextEntry(new ZipEntry(new Date().getTime() + ".txt"));
                }
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            Logger.error("zipFiction failed with exception:" + e.toString());
        } finally {
            closeQuietly(fileInputStream);
        }
    }

    /**
     * Decodes Thrift binary-protocol bytes into the given object in place. A failure inside read
     * propagates as TException.
     */
    public static void deserializeFromBytes(ThriftObject object, byte[] bytes) throws TException {
        if (bytes != null) {
            int length = bytes.length;
            // A null array throws TException, but an empty one is passed to read.
            TBinaryProtocol protocol = new TBinaryProtocol(new TMemoryInputTransport(bytes, 0, length));
            object.read(protocol);
            return;
        }
        throw new TException("the message byte is empty.");
    }

    /**
     * True when the file at path is at most the configured maxFileSize bytes. For example a limit
     * of 1024 accepts 1024 and rejects 1025. An error while checking gives false.
     */
    public static boolean checkFileSizeLimit(Context context, String path) {
        boolean withinLimit;
        File file = new File(path);
        long maxSize = ConfigManager.getInstance(context).getConfig().maxFileSize;
        if (file.exists()) {
            try {
                if (file.length() <= maxSize) {
                    withinLimit = true;
                } else {
                    withinLimit = false;
                }
                return withinLimit;
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
            return false;
        } else {
            // A missing file is created and counted as within the limit, since it is empty.
            createFileIfAbsent(file);
            return true;
        }
    }

    /**
     * Makes sure file exists as a regular file, creating missing parents. Returns false if the
     * path is a directory or creation fails, and true if it already exists.
     */
    public static boolean createFileIfAbsent(File file) {
        try {
            if (file.isDirectory()) {
                return false;
            }
            if (file.exists()) {
                return true;
            }
            File parentFile = file.getParentFile();
            if (parentFile.exists() || parentFile.mkdirs()) {
                // createNewFile returns false if another thread or process created the file first,
                // so that case also reports false.
                return file.createNewFile();
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Encodes the object with the Thrift binary protocol into a new byte array. Returns null for a
     * null object or on TException.
     */
    public static byte[] serializeToBytes(ThriftObject object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            TBinaryProtocol protocol = new TBinaryProtocol(new TIOStreamTransport(byteArrayOutputStream));
            byteArrayOutputStream.reset();
            object.write(protocol);
            return byteArrayOutputStream.toByteArray();
        } catch (TException e) {
            Logger.logError("convertThriftObjectToBytes catch TException.", e);
            return null;
        }
    }

    /**
     * Compresses bytes into one gzip stream. On any exception the input is returned unchanged, so
     * the result is not always compressed, and a null input comes back as null.
     */
    public static byte[] gzipBytes(byte[] bytes) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(bytes);
            gZIPOutputStream.finish();
            gZIPOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return byteArray;
        } catch (Exception ignored) {
            return bytes;
        }
    }

    /**
     * Splits a ";"-joined list. Null or empty input gives null rather than an empty array, which
     * uploadDisconnectStats treats as missing data.
     */
    public static String[] splitValues(String values) {
        if (values == null || values.length() <= 0) {
            return null;
        }
        // String.split drops trailing empty strings, so "a;" gives one element. appendValue never
        // writes empty elements, so this does not shorten the stored lists.
        return values.split(";");
    }

    /**
     * Opens the daily window on its first call. On later calls it pairs a pending disconnect with
     * this reconnect time and decides whether the stored batch is uploaded.
     */
    public static void recordDayStart(XMPushService xMPushService, long time) {
        // Shares the class lock with recordDisconnect, so their read-modify-write of the counters
        // never interleaves. apply() updates the in-memory preferences at once, so the next locked
        // caller sees the new values.
        synchronized (PushStatsUtils.class) {
            SharedPreferences sharedPreferences = xMPushService.getSharedPreferences("sp_disconnect_stats", 0);
            long dayStart = sharedPreferences.getLong("start_time_for_day", 0);
            int newConnectCount = 0;
            if (dayStart == 0) {
                // The first call only starts the window and zeroes the counters. Nothing is paired
                // or uploaded.
                sharedPreferences.edit().putLong("start_time_for_day", time).putLong("last_discnt_time", 0).putInt("discnt_count_in_day", 0).putInt("discnt_count", 0).putInt("cnt_count", 0).apply();
            } else {
                int disconnectCount = sharedPreferences.getInt("discnt_count", 0);
                int connectCount = sharedPreferences.getInt("cnt_count", 0);
                // The reconnect is recorded only while a disconnect is unanswered. For example
                // discnt 3 and cnt 2 makes cnt 3 and appends time to connected_time, while 3 and 3
                // changes nothing.
                if (disconnectCount > connectCount) {
                    newConnectCount = 1 + connectCount;
                    sharedPreferences.edit().putInt("cnt_count", newConnectCount).putString("connected_time", appendValue(sharedPreferences.getString("connected_time", null), String.valueOf(time))).apply();
                }
                // When the day's window has passed, it restarts at time and
                // the batch is uploaded. Within the day, an upload is forced once 10 disconnects
                // have been saved.
                if (time - dayStart >= DateUtils.DAY_IN_MILLIS) {
                    sharedPreferences.edit().putLong("start_time_for_day", time).putInt("discnt_count_in_day", 0).apply();
                    uploadDisconnectStats(xMPushService);
                } else if (disconnectCount >= 10) {
                    // disconnectCount is the value read before this call's pairing, so 10 or more
                    // disconnects stored before this reconnect triggers the upload.
                    uploadDisconnectStats(xMPushService);
                }
            }
        }
    }

    /**
     * Saves a disconnect when the day window exists, at least a minute has passed since the last
     * saved one, the daily cap is not exceeded and the previous disconnect has been paired with a
     * reconnect.
     */
    public static void recordDisconnect(XMPushService xMPushService, String host, boolean networkAvailable, long time, int reason, long pingInterval, int networkType, String wifiDigest, int connectedNetworkType) {
        synchronized (PushStatsUtils.class) {
            SharedPreferences sharedPreferences = xMPushService.getSharedPreferences("sp_disconnect_stats", 0);
            long dayStart = sharedPreferences.getLong("start_time_for_day", 0);
            if (dayStart == 0) {
                // no day window yet: the disconnect is not recorded
            } else if (time - sharedPreferences.getLong("last_discnt_time", 0) < DateUtils.MINUTE_IN_MILLIS) {
                // within a minute of the last one: not recorded
            } else {
                // The daily counter is checked and raised only inside the window. Counts 0 through
                // 100 pass, so at most 101 disconnects are counted per window.
                if (time - dayStart < DateUtils.DAY_IN_MILLIS) {
                    int countInDay = sharedPreferences.getInt("discnt_count_in_day", 0);
                    if (countInDay > 100) {
                        return;
                    }
                    countInDay++;
                    sharedPreferences.edit().putInt("discnt_count_in_day", countInDay).apply();
                }
                int disconnectCount = sharedPreferences.getInt("discnt_count", 0);
                // Equal counters mean the previous disconnect already has its reconnect time.
                // Otherwise this one is skipped so connected_time stays aligned with the other
                // lists.
                if (disconnectCount == sharedPreferences.getInt("cnt_count", 0)) {
                    saveDisconnectStats(xMPushService, host, networkAvailable ? 1 : 0, time, reason, pingInterval, networkType, wifiDigest, connectedNetworkType);
                    // last_discnt_time moves only when a disconnect is saved, so the one-minute
                    // spacing is measured from the last saved one.
                    sharedPreferences.edit().putLong("last_discnt_time", time).putInt("discnt_count", disconnectCount + 1).apply();
                }
            }
        }
    }

    /**
     * Copies source to target byte by byte in 1024-byte chunks, overwriting target. Failures close
     * both streams and are rethrown.
     */
    public static void copyFile(File source, File target) throws IOException {
        // Same-path copies return at once, because opening the FileOutputStream would truncate the
        // source before it was read.
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            throw th;
        }
        inputStream.close();
        outputStream.close();
    }

    /**
     * Coordinates through the shared file ".vdevdir/lcfp": returns false when another package
     * wrote a "23" entry within 90% of intervalSeconds. Otherwise it rewrites the file with this
     * package's entry and returns true.
     */
    public static boolean tryAcquireVdevLock(Context context, long intervalSeconds) {
        File dir = new File(context.getFilesDir(), "/.vdevdir/");
        if (!DirUtils.ensureDirectory(dir)) {
            // If the directory or the file cannot be set up, the method returns true and grants
            // access without coordinating.
            return true;
        }
        File lockFile = new File(dir, "lcfp");
        ArrayList<String> lines = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        // This package's entry has the form "23:<package>,<millis>" and replaces any earlier "23"
        // entry, including this package's own.
        String ownLine = "23:" + context.getPackageName() + "," + currentTimeMillis;
        if (lockFile.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(lockFile));
                String readLine;
                while ((readLine = bufferedReader.readLine()) != null) {
                    String[] split = readLine.split(":");
                    if (split.length != 2) {
                        continue;
                    }
                    if (TextUtils.equals(split[0], "23")) {
                        String[] entry = split[1].split(",");
                        if (entry.length != 2) {
                            continue;
                        }
                        long timestamp = Long.parseLong(entry[1]);
                        // another package holds a recent lock entry
                        if (!TextUtils.equals(entry[0], context.getPackageName())
                                && Math.abs(currentTimeMillis - timestamp) < 1000L * intervalSeconds * 0.9F) {
                            return false;
                        }
                    } else {
                        // Lines with another tag are kept unchanged. Lines that do not split into
                        // exactly two parts are dropped when the file is rewritten.
                        lines.add(readLine);
                    }
                }
            } catch (Exception e) {
                // A read or parse failure, such as a non-numeric timestamp, discards all kept
                // lines, so the file is rewritten with this package's entry only.
                lines.clear();
            } finally {
                closeQuietly(bufferedReader);
            }
        } else if (!createFileIfAbsent(lockFile)) {
            return true;
        }
        lines.add(ownLine);
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(lockFile));
            for (String line : lines) {
                bufferedWriter.write(line);
                bufferedWriter.newLine();
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            Logger.error(e.toString());
        } finally {
            closeQuietly(bufferedWriter);
        }
        // Write errors are only logged, so true is returned even if the entry was not saved.
        return true;
    }
}
