package com.belsara.easyearn.activity.home;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    public DialogButtonListener(int kind,Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0:
                NewTaskActivity.onOpenSettingsClick((NewTaskActivity) target, dialog, id);
                break;
            case 1:
                NewTaskActivity.onAcceptTimeItemClick((NewTaskActivity) target, dialog, id);
                break;
            case 2:
                NewTaskActivity.onReviewTimeItemClick((NewTaskActivity) target, dialog, id);
                break;
            case 3:
                NewTaskActivity.onRepeatCountItemClick((NewTaskActivity) target, dialog, id);
                break;
            default:
                HomeFragment.onOpenSettingsClick((HomeFragment) target, dialog, id);
                break;
        }
    }
}
