/*
 * Binds one ChatInfoActivity click target to its handler by kind: 0 calls onBackClick, 1 calls
 * onPickImageClick and any other value calls onSendClick, each time passing the clicked view
 * along.
 */
package com.belsara.easyearn.activity.home;

import android.view.View;

public final class ChatInfoClickListener implements View.OnClickListener {

    public final ChatInfoActivity activity;
    public final int kind;

    public ChatInfoClickListener(ChatInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.onBackClick(view);
                break;
            case 1:
                activity.onPickImageClick(view);
                break;
            default:
                activity.onSendClick(view);
                break;
        }
    }
}
