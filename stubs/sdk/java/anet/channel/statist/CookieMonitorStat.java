// Stand-in for the Alibaba network SDK's CookieMonitorStat, which no registry serves.
package anet.channel.statist;

public class CookieMonitorStat {
    public final String url;
    public String cookieName;
    public String cookieText;
    public String setCookie;
    public int missType;

    public CookieMonitorStat(String url) {
        this.url = url;
    }
}
