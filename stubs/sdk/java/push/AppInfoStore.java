// Stand-in for the Xiaomi push SDK's registration info store, which no registry serves.
package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class AppInfoStore {
    static AppInfoStore instance;
    public final AppInfo appInfo = new AppInfo();
    public final Context context;
    public final HashMap appInfoMap = new HashMap();

    AppInfoStore(Context context) {
        this.context = context.getApplicationContext();
        appInfo.context = this.context;
    }

    public static synchronized AppInfoStore getInstance(Context context) {
        if (instance == null) instance = new AppInfoStore(context);
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("mipush", 0);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public void clear() {
        getPreferences(context).edit().clear().commit();
        appInfo.registered = appInfo.valid = false;
    }

    public void save(String appId, String appToken, String regResource) {
        appInfo.appId = appId;
        appInfo.appToken = appToken;
        appInfo.regResource = regResource;
        getPreferences(context).edit().putString("appId", appId).putString("appToken", appToken).putString("regResource", regResource).commit();
    }
}
