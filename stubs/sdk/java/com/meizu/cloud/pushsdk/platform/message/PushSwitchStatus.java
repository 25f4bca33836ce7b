// Stand-in for the Meizu push SDK's PushSwitchStatus, which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
}
