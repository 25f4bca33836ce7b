/*
 * Passes a dialog choice, with the dialog and selected position, to one of three static
 * ProjectInfoActivity handlers chosen by the index set at construction.
 */
package com.belsara.easyearn.activity.xuanshang;

import android.content.DialogInterface;

public final class ProjectInfoDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final ProjectInfoActivity activity;

    public ProjectInfoDialogListener(ProjectInfoActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (index) {
            case 0:
                ProjectInfoActivity.selectAccTime(activity, dialog, which);
                break;
            case 1:
                ProjectInfoActivity.selectShTime(activity, dialog, which);
                break;
            // Any index other than 0 or 1 selects the repeat-count handler.
            default:
                ProjectInfoActivity.selectRepeatCount(activity, dialog, which);
        }
    }
}
