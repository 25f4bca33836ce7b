package com.belsara.easyearn.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.network.adapter.TypedPayload;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.belsara.easyearn.activity.my.ErWeiMaActivity;

import scanner.SourceData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

import decode.AppInfo;
import decode.AppInfoStore;

import profile.AsyncHandlerFactory;
import profile.ProfileWriteTask;

// Runs one of several deferred actions, selected by kind.
public final class BackgroundTask implements Runnable {

    public final Object target;
    public final int kind;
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
                RenWuInfoActivity.downloadImageToGallery((RenWuInfoActivity) target, (String) arg);
                break;
            case 1:
                ErWeiMaActivity.handleImageSaved((ErWeiMaActivity) target, (File) arg);
                break;
            case 2:
                scanner.CaptureController callback = (scanner.CaptureController)((TypedPayload) target).value;
                boolean needsImage = callback.returnImagePath;
                scanner.ScanResult scanResult = (scanner.ScanResult) arg;
                CaptureActivity captureActivity = callback.activity;
                String absolutePath;
                if (needsImage) {
                    SourceData source = scanResult.source;
                    camera.RawImageData yuv = source.rawImage;
                    int width = yuv.width;
                    int height = yuv.height;
                    Rect rect = new Rect(0, 0, width, height);
                    int yuvWidth = yuv.width;
                    int yuvHeight = yuv.height;
                    byte[] yuvBytes = yuv.data;
                    int format = source.format;
                    YuvImage image = new YuvImage(yuvBytes, format, yuvWidth, yuvHeight, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compressToJpeg(rect, 90, stream);
                    byte[] bs = stream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
                    int rotation = source.rotation;
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        File file = File.createTempFile("barcodeimage", ".jpg", captureActivity.getCacheDir());
                        FileOutputStream fileStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                        fileStream.close();
                        absolutePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("h", "Unable to create temporary file and store bitmap! " + e);
                        absolutePath = null;
                    }
                }
                else {
                    absolutePath = null;
                }
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", scanResult.result.text);
                AppInfo appInfo = scanResult.result;
                intent.putExtra("SCAN_RESULT_FORMAT", appInfo.format.toString());
                byte[] rawBytes = appInfo.rawBytes;
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map hints = appInfo.metadata;
                if (hints != null) {
                    AppInfoStore key = AppInfoStore.UPC_EAN_EXTENSION;
                    if (hints.containsKey(key)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", hints.get(key).toString());
                    }
                    Number number = (Number) hints.get(AppInfoStore.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String correctionLevel = (String) hints.get(AppInfoStore.ERROR_CORRECTION_LEVEL);
                    if (correctionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", correctionLevel);
                    }
                    Iterable segments = (Iterable) hints.get(AppInfoStore.BYTE_SEGMENTS);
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
                captureActivity.setResult(-1, intent);
                callback.closeAndFinish();
                break;
            case 3:
                ((ProfileInstallerInitializer) target).getClass();
                Handler handler;
                if (android.os.Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlerFactory.createAsync(Looper.getMainLooper());
                } else {
                    Looper mainLooper = Looper.getMainLooper();
                    handler = new Handler(mainLooper);
                }
                int delay = new Random().nextInt(Math.max(1000, 1));
                Context context = (Context)arg;
                handler.postDelayed(new ProfileWriteTask(context, 0), delay + 5000);
                break;
            default:
                ((font.FontLoadCallback)target).onFontLoaded((Typeface) arg);
        }
    }
}
