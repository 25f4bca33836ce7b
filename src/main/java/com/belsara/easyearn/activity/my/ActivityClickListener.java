/*
 * Routes a view click to a handler chosen by the integer type given at construction, casting the
 * stored target to the activity that type expects. Callers must pair each type with the matching
 * target class; a mismatched pair fails with ClassCastException only when the click happens.
 */
package com.belsara.easyearn.activity.my;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ActivityClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 to 5 each map to one activity; any other value, such as the 6 used by
        // ZhangDanActivity, falls to the default branch.
        switch (this.type) {
            case 0:
                ((JuBaoInfoActivity) this.target).showZoomedImage(((JuBaoInfoActivity) this.target).bean.getImage());
                return;
            case 1:
                ChongZhiActivity.finishFromClick((ChongZhiActivity) this.target, view);
                return;
            case 2:
                TiXianGuiZeActivity.onBackClick((TiXianGuiZeActivity) this.target, view);
                return;
            case 3:
                TiXianInfoActivity.onFanClicked((TiXianInfoActivity) this.target, view);
                return;
            case 4:
                UpdateMyActivity.onFanClicked((UpdateMyActivity) this.target, view);
                return;
            case 5:
                VipKaiActivity.onFanClick((VipKaiActivity) this.target, view);
                return;
            default:
                ZhangDanActivity.onFanClick((ZhangDanActivity) this.target, view);
                return;
        }
    }
}
