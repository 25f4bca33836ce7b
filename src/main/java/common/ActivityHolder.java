package common;

import android.app.Activity;

/**
 * Holds an activity; xuanshang/DialogClickListener's default case finishes it.
 */
public class ActivityHolder {
    public Activity activity;
}
