// Stands in for the UMeng share SDK (com.umeng.socialize.ShareAction), which no registry serves.
// Only the members the app calls; share() sends nothing anywhere: it keeps the media it was asked
// to share in lastShared (readable by tests) and logs the link.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The media of the last share() call, or null before any. */
    public static volatile UMWeb lastShared;

    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        lastShared = web;
        Log.i("ShareAction", "share (stand-in, nothing sent): " + (web == null ? null : web.toUrl()));
    }
}
