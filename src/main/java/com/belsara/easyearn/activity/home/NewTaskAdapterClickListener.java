/*
 * Opens a zoomed view of an image in a NewTaskActivity list. The row position is fixed when the
 * listener is created, so it must be the bound row's index at that moment. Every kind leads to the
 * same showZoomedImageAt call with that position and the clicked view.
 */
package com.belsara.easyearn.activity.home;

import android.view.View;

public final class NewTaskAdapterClickListener implements View.OnClickListener {

    public final NewTaskActivity.MyAdapter adapter;
    public final int position;
    public final int kind;

    public NewTaskAdapterClickListener(NewTaskActivity.MyAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                adapter.showZoomedImageAt(position, view);
                break;
            case 1:
                adapter.showZoomedImageAt(position, view);
                break;
            default:
                adapter.showZoomedImageAt(position, view);
                break;
        }
    }
}
