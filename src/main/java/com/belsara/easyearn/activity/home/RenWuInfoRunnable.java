/*
 * Runs one save-related UI action on RenWuInfoActivity, so a single class covers every outcome of
 * a save. Kind 0 runs notifySaveSuccess, kind 1 runs showSaveSuccessToast and any other kind runs
 * showSaveFailedToast.
 */
package com.belsara.easyearn.activity.home;

public final class RenWuInfoRunnable implements Runnable {

    public final RenWuInfoActivity activity;
    public final int kind;

    public RenWuInfoRunnable(RenWuInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.notifySaveSuccess();
                break;
            case 1:
                activity.showSaveSuccessToast();
                break;
            default:
                activity.showSaveFailedToast();
                break;
        }
    }
}
