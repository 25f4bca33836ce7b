/*
 * Click handler bound to a dialog: type 0 dismisses the dialog directly, and every other type
 * hands the dialog and the clicked view to ShenHeInfoActivity.dismissDialog.
 */
package com.belsara.easyearn.activity.my;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                ShenHeInfoActivity.dismissDialog(this.dialog, view);
                return;
        }
    }
}
