// Stand-in for the Meizu push SDK's push message, which no registry serves.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
