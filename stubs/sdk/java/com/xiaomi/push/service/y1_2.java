// Stand-in for the Xiaomi push SDK's TinyData cache helper, which no registry serves.
package com.xiaomi.push.service;

import android.content.Context;

import app.network.adapter.DeviceIdUtils;
import app.network.adapter.ProtoMessage;
import app.network.adapter.PushStatsUtils;
import app.network.adapter.TinyDataItem;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class y1_2 {
    public static final Object c = new Object();

    public static String c() {
        return DeviceIdUtils.deviceId;
    }

    public static String d(Context context) {
        return c();
    }

    // AES key of the TinyData cache file.
    public static byte[] i(Context context) {
        return ProtoMessage.md5Bytes(context.getPackageName());
    }

    // Appends the item, encrypted, to the cache file as a 4-byte length and the bytes.
    public static void l(Context context, TinyDataItem item) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(i(context), "AES"), new IvParameterSpec(ProtoMessage.ivBytes));
        byte[] data = cipher.doFinal(PushStatsUtils.serializeToBytes(item));
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(context.getFilesDir(), "tiny_data.data"), true))) {
            out.writeInt(data.length);
            out.write(data);
        }
    }
}
