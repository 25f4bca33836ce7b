/*
 * Measures how long one activity stays in the foreground and uploads that span as an event. A
 * resume stores the first activity name and the time in epoch seconds in shared fields. The next
 * pause, if it is for the same activity, builds a "package|activity:resume,pause" string and wraps
 * it in a type-19 StatsEvent. It then sends the event to the endpoint of the current push
 * settings, and clears both fields. The context field must be assigned before a pause is reported.
 */
package app.network.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import pushconfig.SettingsEntry;
import pushconfig.SettingsHandle;
import pushconfig.SettingsStore;

public final class ActivityReporter implements Application.ActivityLifecycleCallbacks {
    /**
     * Set only while empty, so resuming a second activity keeps the first name until a pause
     * clears it.
     */
    public String activityName;
    public Context context;
    /**
     * Empty means no resume is pending, so a pause has nothing to report.
     */
    public String resumeTime;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        String tag = activity.getLocalClassName();
        if (TextUtils.isEmpty(this.resumeTime) || TextUtils.isEmpty(tag)) {
            return;
        }
        // A pause for a different activity drops the pending span without uploading it.
        if (!TextUtils.isEmpty(this.activityName) && !TextUtils.equals(this.activityName, tag)) {
            this.resumeTime = "";
            this.activityName = "";
            return;
        }
        Context context = this.context;
        // Example: package com.example, activity MainActivity, resumed at 1000 and paused at 1060
        // gives "com.example|MainActivity:1000,1060".
        String content = context.getPackageName() + "|" + tag + ":" + this.resumeTime + "," + String.valueOf(System.currentTimeMillis() / 1000);
        StatsEvent event = new StatsEvent();
        event.content = content;
        event.time = System.currentTimeMillis();
        event.presentFields.set(0, true);
        event.eventType = 19;
        SettingsHandle handle = (SettingsHandle) PushConfigManager.getInstance().current;
        String endpoint;
        // With no current settings handle the endpoint stays empty, so nothing is uploaded, though
        // the fields are still cleared.
        if (handle == null) {
            endpoint = "";
        } else {
            endpoint = ((SettingsEntry) SettingsStore.find(handle.id).entry).endpoint;
        }
        // Only report when there is somewhere to send the event and something to send
        if (!TextUtils.isEmpty(endpoint) && !TextUtils.isEmpty(event.content)) {
            EventUploader.upload(context, event, endpoint);
        }
        // Both fields are cleared whether or not the upload ran.
        this.resumeTime = "";
        this.activityName = "";
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (TextUtils.isEmpty(this.activityName)) {
            this.activityName = activity.getLocalClassName();
        }
        this.resumeTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
