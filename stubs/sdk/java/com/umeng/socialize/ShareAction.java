// Stands in for the UMeng share SDK (com.umeng.socialize.ShareAction), which no registry serves.
// Only the members the app calls; share() shares nothing, it only logs the link.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "share (stand-in, nothing sent): " + (web == null ? null : web.toUrl()));
    }
}
