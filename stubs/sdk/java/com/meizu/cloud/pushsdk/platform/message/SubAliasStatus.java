// Stand-in for the Meizu push SDK's SubAliasStatus, which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
}
