/*
 * Routes clicks on the bill screen's back button and two tabs to XzhangDanActivity's static entry
 * points, by the index the activity assigns when wiring each view: 0 is back, 1 the first tab, and
 * any other the second tab.
 */
package com.belsara.easyearn.activity.xuanshang;

import android.view.View;

public final class XzhangDanClickListener implements View.OnClickListener {
    public final int index;
    public final XzhangDanActivity activity;

    public XzhangDanClickListener(XzhangDanActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                XzhangDanActivity.handleBackClick(activity, v);
                break;
            case 1:
                XzhangDanActivity.handleTab1Click(activity, v);
                break;
            default:
                XzhangDanActivity.handleTab2Click(activity, v);
        }
    }
}
