/*
 * Forwards an activity-result callback to one of two activity handlers, chosen by kind. Kind 0
 * passes the result to NewTaskActivity as a Map, and any other kind passes it to RenWuInfoActivity
 * as a Uri. The activity must match the kind or the cast throws.
 */
package com.belsara.easyearn.activity.home;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {

    public final AppCompatActivity activity;
    public final int kind;

    public ActivityResultHandler(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 0:
                ((NewTaskActivity) activity).handleLocationPermissionResult((Map) result);
                break;
            default:
                ((RenWuInfoActivity) activity).handlePickedImage((Uri) result);
                break;
        }
    }
}
