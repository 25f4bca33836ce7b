// Stands in for the UMeng share SDK (com.umeng.socialize.media.UMImage), which no registry serves.
// Only the member the app calls: it holds an image resource id (getResId to read it back).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
