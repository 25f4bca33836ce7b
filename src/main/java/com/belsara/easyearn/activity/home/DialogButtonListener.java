/*
 * Dialog button handler whose kind picks the action. Kind 0 delegates to NewTaskActivity. Kinds 1
 * to 3 treat the clicked index as a list position: they show a label from one array, store the
 * matching value from a parallel array and cancel the dialog. Any other kind dismisses the dialog
 * and opens app settings through HomeFragment.
 */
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
                ((NewTaskActivity) target).openAppSettingsAndDismiss(dialog, id);
                break;
            case 1:
                NewTaskActivity a1 = (NewTaskActivity) target;
                // The id indexes both arrays, so item1 and itema must have the same length and
                // order; picking index 2, for example, shows item1[2] and stores itema[2]. The
                // pairs item2/itemb and item4/itemd below follow the same rule.
                a1.accTime.setText(a1.item1[id]);
                a1.acc_time = a1.itema[id];
                dialog.cancel();
                break;
            case 2:
                NewTaskActivity a2 = (NewTaskActivity) target;
                a2.shTime.setText(a2.item2[id]);
                a2.sh_time = a2.itemb[id];
                dialog.cancel();
                break;
            case 3:
                NewTaskActivity a3 = (NewTaskActivity) target;
                a3.cfNum.setText(a3.item4[id]);
                a3.cf_num = a3.itemd[id];
                dialog.cancel();
                break;
            default:
                dialog.dismiss();
                ((HomeFragment) target).openAppSettings();
                break;
        }
    }
}
