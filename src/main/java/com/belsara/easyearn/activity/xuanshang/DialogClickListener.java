/*
 * Dispatches a dialog button click by a fixed index: indexes 0 to 2 hand the dialog and pressed
 * button to three FaDanActivity picker handlers, and any other index finishes the activity held by
 * an ActivityHolder target.
 */
package com.belsara.easyearn.activity.xuanshang;

import android.content.DialogInterface;

import common.ActivityHolder;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final Object target;

    public DialogClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The target's runtime type must match its index, since each case casts it before the
        // call.
        switch (index) {
            case 0:
                FaDanActivity.onEndTimePicked((FaDanActivity) target, dialog, which);
                break;
            case 1:
                FaDanActivity.onIntervalPicked((FaDanActivity) target, dialog, which);
                break;
            case 2:
                FaDanActivity.onStartTimePicked((FaDanActivity) target, dialog, which);
                break;
            default:
                ((ActivityHolder) target).activity.finish();
        }
    }
}
