/*
 * Collects static helpers for the network layer: ordered comparisons, string masking, joining,
 * hashing and random text, mapping of exceptions to numeric ErrorResult codes, ByteBuffer
 * compaction, grouped tiny-data upload and network-type detection. The list and map comparisons
 * share one KeyComparator. networkId is shared state that this class changes only through the
 * synchronized setWifiId, which getNetType calls on each of its paths.
 */
package app.network.adapter;

import android.text.TextUtils;

import app.network.RequestParams;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.g1_2;
import com.xiaomi.push.service.v1_2;
import com.xiaomi.push.service.w1_2;

import compare.KeyComparator;
import logging.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public abstract class ValueUtils {
    public static StatsRecorder statsRecorder;
    public static int netType = -1;
    /**
     * Last id recorded by setWifiId, such as "M-LTE" for a mobile subtype, or null when unknown.
     */
    public static String networkId;
    public static final KeyComparator comparator = new KeyComparator(4);

    public static int compareBooleans(boolean first, boolean second) {
        return Boolean.valueOf(first).compareTo(Boolean.valueOf(second));
    }

    public static int compareInts(int left, int right) {
        if (left < right) {
            return -1;
        }
        if (right < left) {
            return 1;
        }
        return 0;
    }

    /**
     * Size decides first, so a shorter list sorts earlier. Equal-size lists are compared index by
     * index with the shared comparator, and the first nonzero result wins, so [1, 2] against [1,
     * 3] is settled at index 1.
     */
    public static int compareLists(List<?> list, List<?> list2) {
        int compareInts = compareInts(list.size(), list2.size());
        if (compareInts != 0) {
            return compareInts;
        }
        for (int i = 0; i < list.size(); i++) {
            int compare = comparator.compare(list.get(i), list2.get(i));
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }

    public static int compareLongs(long left, long right) {
        if (left < right) {
            return -1;
        }
        if (right < left) {
            return 1;
        }
        return 0;
    }

    /**
     * Smaller maps sort first. Equal-size maps are copied into TreeMaps ordered by the shared
     * comparator, so both are walked in the same key order whatever their own order. At each step
     * a differing key decides, or else a differing value.
     */
    public static int compareMaps(Map<?, ?> map, Map<?, ?> map2) {
        int compareInts = compareInts(map.size(), map2.size());
        if (compareInts != 0) {
            return compareInts;
        }
        TreeMap treeMap = new TreeMap(comparator);
        treeMap.putAll(map);
        Iterator it = treeMap.entrySet().iterator();
        TreeMap treeMap2 = new TreeMap(comparator);
        treeMap2.putAll(map2);
        Iterator it2 = treeMap2.entrySet().iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Map.Entry entry2 = (Map.Entry) it2.next();
            int compare = comparator.compare(entry.getKey(), entry2.getKey());
            if (compare != 0) {
                return compare;
            }
            int compare2 = comparator.compare(entry.getValue(), entry2.getValue());
            if (compare2 != 0) {
                return compare2;
            }
        }
        return 0;
    }

    public static String joinWithComma(Collection<?> collection) {
        // A null collection gives null, an empty one gives "", and a single element gives its
        // toString(). With more elements, nulls add nothing between the commas, so [a, null, b]
        // gives "a,,b".
        if (collection == null) {
            return null;
        }
        Iterator<?> it = collection.iterator();
        if (it == null) {
            return null;
        }
        if (!it.hasNext()) {
            return "";
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return next.toString();
        }
        StringBuffer stringBuffer = new StringBuffer(256);
        if (next != null) {
            stringBuffer.append(next);
        }
        while (it.hasNext()) {
            stringBuffer.append(",");
            Object next2 = it.next();
            if (next2 != null) {
                stringBuffer.append(next2);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Replaces every third character with '*', so "abcdefg" becomes "ab*de*g"; null or empty input
     * gives "".
     */
    public static String maskString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int length = str.length();
        int step = 3;
        if (length < 3) {
            // For lengths 1 and 2, length / 3 is 0 and is raised to 1, so step becomes 1 and every
            // character is masked: "ab" becomes "**".
            int shortStep = length / 3;
            if (shortStep <= 1) {
                shortStep = 1;
            }
            if (shortStep <= 3) {
                step = shortStep;
            }
        }
        for (int index = 0; index < length; index++) {
            if ((index + 1) % step == 0) {
                builder.append("*");
            } else {
                builder.append(str.charAt(index));
            }
        }
        return builder.toString();
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (Exception unused) {
            }
        }
        return defaultValue;
    }

    public static byte[] utf8Bytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException unused) {
            return str.getBytes();
        }
    }

    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) indexes the 62-character alphabet of upper-case letters, lower-case
            // letters and digits; a length of 0 or less gives "".
            stringBuffer.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        return stringBuffer.toString();
    }

    /**
     * Maps ExceptionCodes results to binding codes: 105 gives 50, 109 gives 51, 110 gives 52 and
     * 199 gives 53. 499 gives 55 when the message starts with the item-not-found text and 56
     * otherwise. Any other code gives 54.
     */
    public static ErrorResult classifyBindingError(Exception exc) {
        int messageMode = 1;
        // A SlimException with a cause is replaced by that cause, so the code, class name and
        // message all describe the underlying exception.
        if ((exc instanceof SlimException) && ((SlimException) exc).cause != null) {
            exc = (Exception) ((SlimException) exc).cause;
        }
        ErrorResult errorResult = new ErrorResult(1);
        String message = exc.getMessage();
        int errorCode = ExceptionCodes.getErrorCode(exc);
        String str = exc.getClass().getSimpleName() + ":" + message;
        if (errorCode != 105) {
            if (errorCode != 199) {
                if (errorCode != 499) {
                    if (errorCode != 109) {
                        if (errorCode != 110) {
                            errorResult.code = 54;
                        } else {
                            errorResult.code = 52;
                        }
                    } else {
                        errorResult.code = 51;
                    }
                } else if (message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    errorResult.code = 55;
                } else {
                    errorResult.code = 56;
                }
            } else {
                errorResult.code = 53;
            }
        } else {
            errorResult.code = 50;
        }
        int code = errorResult.code;
        // Only codes 53, 54 and 56 keep messageMode at 1 and so carry the "ClassName:message"
        // detail; the others set it to 4 and leave the message unset.
        if (code != 53 && code != 54) {
            if (code != 56) {
                messageMode = 4;
            }
        }
        if (messageMode == 1) {
            errorResult.message = str;
        }
        return errorResult;
    }

    /**
     * When ExceptionCodes yields 0, the result is 31 with the detail; otherwise the code comes
     * from RequestParams.mapCode. The message comes from the cause when there is one.
     */
    public static ErrorResult classifyException(Exception exc) {
        if ((exc instanceof SlimException) && ((SlimException) exc).cause != null) {
            exc = (Exception) ((SlimException) exc).cause;
        }
        ErrorResult errorResult = new ErrorResult(1);
        String message = exc.getMessage();
        if (exc.getCause() != null) {
            message = exc.getCause().getMessage();
        }
        int errorCode = ExceptionCodes.getErrorCode(exc);
        String detail = exc.getClass().getSimpleName() + ":" + message;
        if (errorCode != 0) {
            // The code is offset by 20000 before the lookup, so an error code of 5 is looked up as
            // 20005.
            int mapCode = RequestParams.mapCode(errorCode + 20000);
            errorResult.code = mapCode;
            // A result of 33 caused by UnknownHostException is narrowed to 32, which then carries
            // no detail.
            if (mapCode == 33 && (exc.getCause() instanceof UnknownHostException)) {
                errorResult.code = 32;
            }
        } else {
            errorResult.code = 31;
        }
        int code = errorResult.code;
        if (code == 30 || code == 31 || code == 33) {
            errorResult.message = detail;
        }
        return errorResult;
    }

    /**
     * Branches like classifyBindingError on a lower range: 105 gives 38, 109 gives 39, 110 gives
     * 40 and 199 gives 41. 499 gives 43 or 44, and any other code gives 42. Only 41, 42 and 44
     * keep the detail, and the message comes from the cause when one exists.
     */
    public static ErrorResult classifyLegacyError(Exception exc) {
        int messageMode = 1;
        if ((exc instanceof SlimException) && ((SlimException) exc).cause != null) {
            exc = (Exception) ((SlimException) exc).cause;
        }
        ErrorResult errorResult = new ErrorResult(1);
        String message = exc.getMessage();
        if (exc.getCause() != null) {
            message = exc.getCause().getMessage();
        }
        int errorCode = ExceptionCodes.getErrorCode(exc);
        String str = exc.getClass().getSimpleName() + ":" + message;
        if (errorCode != 105) {
            if (errorCode != 199) {
                if (errorCode != 499) {
                    if (errorCode != 109) {
                        if (errorCode != 110) {
                            errorResult.code = 42;
                        } else {
                            errorResult.code = 40;
                        }
                    } else {
                        errorResult.code = 39;
                    }
                } else if (message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    errorResult.code = 43;
                } else {
                    errorResult.code = 44;
                }
            } else {
                errorResult.code = 41;
            }
        } else {
            errorResult.code = 38;
        }
        int code = errorResult.code;
        if (code != 41 && code != 42) {
            if (code != 44) {
                messageMode = 4;
            }
        }
        if (messageMode == 1) {
            errorResult.message = str;
        }
        return errorResult;
    }

    /**
     * Works like classifyException with a 10000 offset, but it does not unwrap SlimException and
     * has no UnknownHostException case.
     */
    public static ErrorResult classifyIOException(IOException exc) {
        ErrorResult errorResult = new ErrorResult(1);
        String message = exc.getMessage();
        String causeMessage = exc.getCause() != null ? exc.getCause().getMessage() : message;
        String detail = exc.getClass().getSimpleName() + ":" + causeMessage;
        int errorCode = ExceptionCodes.getErrorCode(exc);
        if (errorCode != 0) {
            errorResult.code = RequestParams.mapCode(10000 + errorCode);
        }
        // If the code is still 0 here, for example when mapCode returns 0, it becomes 20, the only
        // code that carries the detail.
        if (errorResult.code == 0) {
            errorResult.code = 20;
        }
        if (errorResult.code == 20) {
            errorResult.message = detail;
        }
        return errorResult;
    }

    public static boolean isCompact(ByteBuffer byteBuffer) {
        // remaining() equal to capacity() already requires position 0 and the limit at capacity,
        // so the readable bytes span the full capacity from array index 0.
        if (!byteBuffer.hasArray() || byteBuffer.position() != 0 || byteBuffer.arrayOffset() != 0 || byteBuffer.remaining() != byteBuffer.capacity()) {
            return false;
        }
        return true;
    }

    /**
     * Compact buffers are returned as they are. Otherwise the readable bytes are copied into a new
     * array and wrapped, so position 4 and limit 10 give a fresh 6-byte buffer, and the source
     * position stays put. The source must be array-backed, since array() is called on it.
     */
    public static ByteBuffer toCompactBuffer(ByteBuffer byteBuffer) {
        if (isCompact(byteBuffer)) {
            return byteBuffer;
        }
        byte[] bytes;
        if (isCompact(byteBuffer)) {
            bytes = byteBuffer.array();
        } else {
            bytes = new byte[byteBuffer.remaining()];
            int remaining = byteBuffer.remaining();
            byte[] array = byteBuffer.array();
            int arrayOffset = byteBuffer.arrayOffset();
            System.arraycopy(array, byteBuffer.position() + arrayOffset, bytes, 0, remaining);
        }
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Completes each item in place, groups the items by package name and submits one v1_2 per
     * non-empty group through uploader.a; an empty list only logs and returns.
     */
    public static void uploadTinyData(XMPushService service, w1_2 uploader, ArrayList<TinyDataItem> arrayList) {
        HashMap hashMap;
        if (arrayList.size() == 0) {
            hashMap = null;
        } else {
            HashMap groups = new HashMap();
            Iterator<TinyDataItem> it = arrayList.iterator();
            while (it.hasNext()) {
                TinyDataItem next = it.next();
                if (next.useDefaultChannel) {
                    next.channel = "push_sdk_channel";
                }
                if (TextUtils.isEmpty(next.id)) {
                    next.id = g1_2.a();
                }
                next.setTimestamp(System.currentTimeMillis());
                if (TextUtils.isEmpty(next.packageName)) {
                    next.packageName = service.getPackageName();
                }
                if (TextUtils.isEmpty(next.packageName)) {
                    next.packageName = next.appId;
                }
                ArrayList list = (ArrayList) groups.get(next.packageName);
                if (list == null) {
                    list = new ArrayList();
                    groups.put(next.packageName, list);
                }
                list.add(next);
            }
            hashMap = groups;
        }
        if (hashMap == null || hashMap.size() == 0) {
            Logger.log("TinyData TinyDataCacheUploader.uploadTinyData itemsUploading == null || itemsUploading.size() == 0  ts:" + System.currentTimeMillis());
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            // Each group is submitted in its own try, so an exception for one package does not
            // stop the others.
            try {
                ArrayList items = (ArrayList) entry.getValue();
                if (items != null && items.size() != 0) {
                    uploader.a.a(new v1_2(uploader, ((TinyDataItem) items.get(0)).appId, items, (String) entry.getKey()));
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Hashes the UTF-8 bytes with MD5 as upper-case hex, and %032X zero-pads, so a digest with
     * leading zero bytes still gives 32 digits. Null or empty input gives "", and if MD5 is
     * unavailable the input comes back unchanged.
     */
    public static String md5Hex32(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(utf8Bytes(str));
            str = String.format("%1$032X", new Object[]{new BigInteger(1, messageDigest.digest())});
        } catch (NoSuchAlgorithmException unused) {
        }
        return str;
    }

    public static synchronized void setWifiId(String str) {
        // A real id, or null, replaces networkId outright. The WIFI-ID-UNKNOWN sentinel keeps a
        // stored id starting with "W-" and clears any other, so "M-LTE" is dropped once Wi-Fi is
        // seen.
        if (!"WIFI-ID-UNKNOWN".equals(str)) {
            networkId = str;
        } else if (networkId == null || !networkId.startsWith("W-")) {
            networkId = null;
        }
    }

    /**
     * Formatted like md5Hex32, but SHA-1 gives 160 bits, so the result has 40 hex digits and 32 is
     * only the minimum width. Null gives null, while an empty string is hashed.
     */
    public static String sha1Hex32(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA1");
            instance.update(utf8Bytes(str));
            str = String.format("%1$032X", new Object[]{new BigInteger(1, instance.digest())});
        } catch (NoSuchAlgorithmException unused) {
        }
        return str;
    }

    /**
     * Returns 0 for the wrapper's type 0, 1 for types 1 and 6, and -1 for any other type, for no
     * network or for an error. In ConnectivityManager numbering these are mobile, Wi-Fi and WiMAX.
     */
    public static int getNetType() {
        try {
            NetworkInfoWrapper currentNetwork = DeviceUtils.currentNetwork();
            if (currentNetwork != null) {
                if (currentNetwork.getType() == 0) {
                    String id = null;
                    String subtypeName = currentNetwork.getSubtypeName();
                    // A subtype such as "LTE" yields "M-LTE"; an empty or UNKNOWN subtype passes
                    // null, which clears networkId.
                    if (!TextUtils.isEmpty(subtypeName) && !"UNKNOWN".equalsIgnoreCase(subtypeName)) {
                        id = "M-" + subtypeName;
                    }
                    setWifiId(id);
                    return 0;
                } else if (currentNetwork.getType() == 1 || currentNetwork.getType() == 6) {
                    setWifiId("WIFI-ID-UNKNOWN");
                    return 1;
                } else {
                    setWifiId(null);
                    return -1;
                }
            }
            setWifiId(null);
            return -1;
        } catch (Exception e) {
            Logger.warn("DisconnectStatsHelper getNetType occurred error: " + e.getMessage());
            setWifiId(null);
            return -1;
        }
    }
}
