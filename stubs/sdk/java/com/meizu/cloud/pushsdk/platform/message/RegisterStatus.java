// Stand-in for the Meizu push SDK's RegisterStatus, which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {
}
