// Stand-in for the Meizu push SDK's notification builder, which no registry serves.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
