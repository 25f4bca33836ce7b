/*
 * Click listener for one row of the chat adapter. It keeps the row position given at construction
 * and passes it, with the clicked view, to onSelfImageClick for kind 0 or to onOtherImageClick for
 * any other kind.
 */
package com.belsara.easyearn.activity.home;

import android.view.View;

public final class ChatInfoAdapterClickListener implements View.OnClickListener {

    public final ChatInfoActivity.MyAdapter1 adapter;
    public final int position;
    public final int kind;

    public ChatInfoAdapterClickListener(ChatInfoActivity.MyAdapter1 adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                adapter.onSelfImageClick(position, view);
                break;
            default:
                adapter.onOtherImageClick(position, view);
                break;
        }
    }
}
