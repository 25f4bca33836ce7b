/*
 * Turns register and unregister results into command-message broadcasts. On a successful register,
 * it also updates the cached app info for the package and saves it as JSON in shared preferences.
 * register stores anything only when the error code is zero and appInfos already holds an entry
 * for the package. unregister just forwards the code and reason, using the shared
 * PushContext.context.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.PushMessageHelper;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.adapter.DeviceIdUtils;
import app.network.adapter.PushUtils;
import app.network.adapter.RegisterCommand;
import app.network.adapter.UnregisterCommand;

import logging.Logger;
import util.StringUtils;

import org.json.JSONObject;

public abstract class MiPushRegistry {

  /**
   * Keyed by package name; an entry must be put here before register runs, or a successful
   * registration is broadcast but not recorded.
   */
  public static final HashMap appInfos = new HashMap();

  public static void register(Context ctx, RegisterCommand command) {
    final String packageName = command.packageName;

    long resultCode =  command.errorCode;
    String reason =    command.reason;
    String regId =     command.regId;
    String regSec =    command.regSecret;

    ArrayList<String> aliases = null;

    // Zero means success; any other code skips storage, but the broadcast below is still sent with
    // that code and reason.
    if (resultCode == 0) {
      AppInfo appInfo = (AppInfo) appInfos.get(packageName);
      if (appInfo != null) {
        appInfo.regId = regId;
        appInfo.regSec = regSec;
        // Device id and version name come from the entry's own context, not from ctx.
        appInfo.deviceId = DeviceIdUtils.getDeviceId(appInfo.context);
        appInfo.versionName = PushUtils.getVersionName(appInfo.context, appInfo.context.getPackageName());
        appInfo.valid = true;

        AppInfoStore store = AppInfoStore.getInstance(ctx);
        ((HashMap) store.appInfoMap).put(packageName, appInfo);

        // Persist the registered app info as JSON in the shared preferences
        String json = null;
        try {
          JSONObject json2 = new JSONObject();
          json2.put("appId", appInfo.appId);
          json2.put("appToken", appInfo.appToken);
          json2.put("regId", appInfo.regId);
          json2.put("regSec", appInfo.regSec);
          json2.put("devId", appInfo.deviceId);
          json2.put("vName", appInfo.versionName);
          json2.put("valid", appInfo.valid);
          json2.put("paused", appInfo.paused);
          json2.put("envType", appInfo.envType);
          json2.put("regResource", appInfo.regResource);
          json = json2.toString();
        } catch (Throwable t) {
          Logger.error(t);
        }

        // For package com.example.app the key becomes hybrid_app_info_com.example.app.
        String key = StringUtils.concat("hybrid_app_info_", packageName);
        AppInfoStore.getPreferences((Context) store.context).edit().putString(key, json).commit();

      }
    }

    // A null or empty regId leaves aliases null, so the broadcast carries no argument list.
    if (!TextUtils.isEmpty(regId)) {
      aliases = new ArrayList<String>();
      aliases.add(regId);
    }

    PushMessageHelper.sendCommandMessageBroadcast(ctx, PushMessageHelper.generateCommandMessage(
        "register",
        aliases,
        resultCode,
        reason,
        null,
        null));

  }

  public static void unregister(UnregisterCommand command) {
    long resultCode =  command.errorCode;
    String reason =    command.reason;

    // PushContext.context must be set before this is called.
    PushMessageHelper.sendCommandMessageBroadcast(PushContext.context, PushMessageHelper.generateCommandMessage(
        "unregister",
        null,
        resultCode,
        reason,
        null,
        null));
  }


}
