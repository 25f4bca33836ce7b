/*
 * Performs one deferred action chosen by kind; the classes of target and arg depend on that kind.
 * Kinds 0 and 1 hand off to activity methods, and kind 2 packs a barcode scan into a result Intent
 * and closes the capture screen. Kind 3 schedules a profile write on the main looper, and any
 * other kind delivers a Typeface to a font callback. Each cast must match the kind or run() throws
 * ClassCastException.
 */
package com.belsara.easyearn.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.os.HandlerCompat;
import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.network.adapter.TypedPayload;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.belsara.easyearn.activity.my.ErWeiMaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

// Runs one of several deferred actions, selected by kind.
public final class BackgroundTask implements Runnable {

    /**
     * Receiver of the action; for kind 2 it is a TypedPayload whose value holds the capture
     * controller.
     */
    public final Object target;
    public final int kind;
    /**
     * Per-kind argument: a String for kind 0, a File for 1, a BarcodeResult for 2, a Context for 3
     * and a Typeface for any other kind.
     */
    public final Object arg;

    public BackgroundTask(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((RenWuInfoActivity) target).downloadImageToGallery((String) arg);
                break;
            case 1:
                ErWeiMaActivity.handleImageSaved((ErWeiMaActivity) target, (File) arg);
                break;
            // The controller inside the payload supplies the capture activity and says whether an
            // image path should be returned.
            case 2:
                scanner.CaptureController callback = (scanner.CaptureController)((TypedPayload) target).value;
                // When an image is wanted, the bitmap is written as a quality-100 JPEG to a new
                // temp file in the activity's cache dir. An IOException is logged and leaves the
                // path null, so the scan result is still returned, only without the image extra.
                boolean needsImage = callback.returnImagePath;
                BarcodeResult scanResult = (BarcodeResult) arg;
                CaptureActivity captureActivity = callback.activity;
                String absolutePath;
                if (needsImage) {
                    // the frame at half size, rotated upright
                    Bitmap bitmap = scanResult.getBitmap();
                    try {
                        File file = File.createTempFile("barcodeimage", ".jpg", captureActivity.getCacheDir());
                        FileOutputStream fileStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                        fileStream.close();
                        absolutePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("CaptureManager", "Unable to create temporary file and store bitmap! " + e);
                        absolutePath = null;
                    }
                }
                else {
                    absolutePath = null;
                }
                // Text and format are always put in the Intent; every other extra is added only
                // when its value is present.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra("SCAN_RESULT", scanResult.getText());
                Result result = scanResult.getResult();
                intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
                byte[] rawBytes = result.getRawBytes();
                // Raw bytes are left out when null or empty, so SCAN_RESULT_BYTES may be absent
                // from a successful result.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map metadata = result.getResultMetadata();
                if (metadata != null) {
                    ResultMetadataType key = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(key)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(key).toString());
                    }
                    Number number = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String correctionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (correctionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", correctionLevel);
                    }
                    // Each byte segment gets its own numbered key; for example, two segments
                    // become SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                    Iterable segments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (segments != null) {
                        int i = 0;
                        for (byte[] segment : (Iterable<byte[]>)segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, segment);
                            i++;
                        }
                    }
                }
                if (absolutePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", absolutePath);
                }
                // The result is set before closeAndFinish so that it is delivered when the capture
                // activity finishes.
                captureActivity.setResult(Activity.RESULT_OK, intent);
                callback.closeAndFinish();
                break;
            case 3:
                ((ProfileInstallerInitializer) target).getClass();
                Handler handler;
                // On API 28 and later an async handler is used, so the posted message is not held
                // back by sync barriers; older versions use a plain main-looper handler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = HandlerCompat.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // Math.max(1000, 1) is 1000, so the delay is a random 0 to 999 ms plus 5000; a
                // draw of 250, for example, posts the write 5250 ms later.
                int delay = new Random().nextInt(Math.max(1000, 1));
                Context context = (Context)arg;
                handler.postDelayed(() -> ProfileInstaller.writeProfile(context), delay + 5000);
                break;
            // Any kind above 3, or a negative one, is treated as a font delivery.
            default:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) arg);
        }
    }
}
