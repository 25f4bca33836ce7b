/*
 * Forwards a view click to a static click handler chosen by the index given at construction,
 * casting the held activity to the matching type.
 */
package com.belsara.easyearn.activity.xuanshang;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int index;
    public final AppCompatActivity activity;

    public ActivityClickListener(AppCompatActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                BchongZhiActivity.finishOnClick((BchongZhiActivity) activity, v);
                break;
            // Every index but 0 lands here, so the activity passed with it must be a
            // BzhangDanActivity or the cast throws.
            default:
                BzhangDanActivity.finishOnClick((BzhangDanActivity) activity, v);
        }
    }
}
