// Stand-in for the Meizu push SDK's base of the push status results, which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

public class BasicPushStatus {
}
