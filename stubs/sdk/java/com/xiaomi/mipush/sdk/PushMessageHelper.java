// Stand-in for the Xiaomi push SDK's PushMessageHelper, which no registry serves.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushMessageHelper {
    public static int pushMode;

    public static MiPushCommandMessage generateCommandMessage(String command, List<String> args, long resultCode, String reason, String category, Object extra) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = command;
        message.commandArguments = args;
        message.resultCode = resultCode;
        message.reason = reason;
        message.category = category;
        return message;
    }

    public static int getPushMode(Context context) {
        return pushMode;
    }

    // delivers the command result to this app's own receivers
    public static void sendCommandMessageBroadcast(Context context, MiPushCommandMessage message) {
        context.sendBroadcast(new Intent("mipush.COMMAND").setPackage(context.getPackageName()).putExtra("command", message));
    }
}
