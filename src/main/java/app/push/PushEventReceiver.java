/*
 * Declares the callbacks a concrete subclass must supply for Meizu push SDK events: registration,
 * unregistration, switch, tag and alias results, raw intents, messages, notification clicks and
 * arrivals, and push id and token delivery. It holds no state and no method bodies.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Every one of the fifteen methods is abstract, so a subclass must implement each, even for events
 * it ignores, or stay abstract itself.
 */
public abstract class PushEventReceiver {

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushSwitchStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    /**
     * Passes the raw Intent, unlike the typed status and message callbacks around it.
     */
    public abstract void onIntentReceived(Context context, Intent intent);

    public abstract void onMessageReceived(Context context, MzPushMessage message);

    public abstract void onPushIdReceived(Context context, String pushId);

    public abstract void onSubscriptionResult(Context context, String key, String value);

    public abstract void onPushEnabledChanged(Context context, boolean enabled);

    /**
     * This is the only callback without a Context; it hands the implementation the SDK's
     * notification builder object itself.
     */
    public abstract void onNotificationBuilder(PushNotificationBuilder mPushNotificationBuilder);

    public abstract void onNotificationClicked(Context context, MzPushMessage message);

    public abstract void onTokenReceived(Context context, String token);

    public abstract void onNotificationArrived(Context context, MzPushMessage message);

    /**
     * This has the same parameters as onPushIdReceived, so an implementation can tell the two
     * events apart only by which method is called.
     */
    public abstract void onPushIdChanged(Context context, String pushId);
}
