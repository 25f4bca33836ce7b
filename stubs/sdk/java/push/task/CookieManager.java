// Stand-in for the Alibaba network SDK's cookie monitor state, which no registry serves.
package push.task;

import android.content.SharedPreferences;

public class CookieManager {
    public static CookieManager state;
    public String cookieName;
    public String domain;
    public String cookieText;
    public String setCookie;
    public SharedPreferences prefs;

    public void save() {
        if (prefs != null) prefs.edit().putString("cookieName", cookieName).putString("domain", domain).putString("cookieText", cookieText).putString("setCookie", setCookie).apply();
    }
}
