// Stand-in for the Meizu push SDK's UnRegisterStatus, which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
}
