/*
 * Routes a view click to one of four handlers, chosen by the integer kind fixed at construction,
 * and casts the stored target to the class that handler expects. A target of the wrong class
 * throws ClassCastException on the first click.
 */
package com.belsara.easyearn.activity.home;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ActivityClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to an ImageUploadDoneTask method and kinds 1 and 2 to static handlers on
        // their activities; any other value, negatives included, falls through to MianZeActivity.
        switch (kind) {
            case 0:
                ((ImageUploadDoneTask) target).showUploadedImage(view);
                break;
            case 1:
                JieDanShengMingActivity.handleFanClick((JieDanShengMingActivity) target, view);
                break;
            case 2:
                JuBaoActivity.onBackClicked((JuBaoActivity) target, view);
                break;
            default:
                MianZeActivity.onBackClicked((MianZeActivity) target,view);
                break;
        }
    }
}
