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
                ChatInfoActivity.MyAdapter1.onSelfImageClick(adapter, position, view);
                break;
            default:
                ChatInfoActivity.MyAdapter1.onOtherImageClick(adapter, position, view);
                break;
        }
    }
}
