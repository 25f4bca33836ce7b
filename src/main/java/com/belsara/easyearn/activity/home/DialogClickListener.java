/*
 * Closes the given dialog when a view is clicked. Kinds 0 and 1 dismiss it directly, and any other
 * kind passes the dialog and the view to RenWuInfoActivity.closeDialog.
 */
package com.belsara.easyearn.activity.home;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int kind;

    public DialogClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                RenWuInfoActivity.closeDialog(dialog, view);
                break;
        }
    }
}
