// Stand-in for the Xiaomi push SDK's per-app registration info, which no registry serves.
package push;

import android.content.Context;
import android.text.TextUtils;

public class AppInfo {
    public int envType;
    public boolean registered;
    public boolean valid;
    public boolean paused;
    public String regId;
    public String regSec;
    public String appId;
    public String appToken;
    public String appVersion;
    public String deviceId;
    public String versionName;
    public Object regResource;
    public Context context;

    public boolean isValid(String appId, String appToken) {
        return valid && TextUtils.equals(appId, this.appId) && TextUtils.equals(appToken, this.appToken);
    }
}
