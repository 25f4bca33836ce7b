/*
 * Zooms an image in a RenWuInfoActivity list row. Kinds 0 to 2 call zoomStepImage and any other
 * kind calls zoomOptionImage, each with the position fixed at construction and the clicked view.
 */
package com.belsara.easyearn.activity.home;

import android.view.View;

public final class RenWuInfoAdapterClickListener implements View.OnClickListener {

    public final RenWuInfoActivity.MyAdapter adapter;
    public final int position;
    public final int kind;

    public RenWuInfoAdapterClickListener(RenWuInfoActivity.MyAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                adapter.zoomStepImage(position, view);
                break;
            default:
                adapter.zoomOptionImage(position, view);
                break;
        }
    }
}
