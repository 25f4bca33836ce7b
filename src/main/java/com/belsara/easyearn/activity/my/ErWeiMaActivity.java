/*
 * Shows the QR code page layout, and a static helper reports a saved image back to the given
 * activity.
 */
package com.belsara.easyearn.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;
import com.belsara.easyearn.util.ToastUtil;

import java.io.File;

/**
 * The invite QR code page. handleImageSaved runs after its image was written to a file.
 */
public class ErWeiMaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_wei_ma);
    }

    /**
     * Asks the media scanner to index the file, then shows the success toast on the UI thread, so
     * callers may run on a background thread.
     */
    public static void handleImageSaved(ErWeiMaActivity activity, File file) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        activity.runOnUiThread(() -> ToastUtil.makeText(activity, "图片保存成功"));
    }
}
