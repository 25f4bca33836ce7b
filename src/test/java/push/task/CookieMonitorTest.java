/*
 * Tests cookie monitoring. CookieAndFileTask reads a Set-Cookie header and saves the cookie to
 * preferences when its name is the monitored one. CookieReportOrRegisterTask reads a request's
 * Cookie header and queues a CookieMonitorStat in AppMonitor when the host falls under the saved
 * domain and the cookie is missing. setUp installs a fresh CookieManager watching "sid" and clears
 * the stat queue. tearDown clears the state again.
 */
package push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.CookieMonitorStat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieMonitorTest {
    static final String SET_COOKIE = "sid=abc; Domain=.example.com; Path=/";
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cookie_monitor", 0);
        CookieManager.state = new CookieManager();
        CookieManager.state.cookieName = "sid";
        CookieManager.state.prefs = prefs;
        AppMonitor.getInstance().stats.clear();
    }

    @After
    public void tearDown() {
        CookieManager.state = null;
    }

    static void request(String url, String cookieHeader) {
        new CookieReportOrRegisterTask(0, url, cookieHeader).run();
    }

    @Test
    public void theMonitoredCookieIsSavedAndARequestMissingItIsReported() {
        new CookieAndFileTask("uid=1; Domain=.example.com", 0).run();
        // A cookie with another name is not the monitored one, so nothing is kept.
        assertEquals(null, CookieManager.state.cookieText);

        new CookieAndFileTask(SET_COOKIE, 0).run();
        assertEquals("sid=abc", prefs.getString("cookieText", null));
        assertEquals(".example.com", prefs.getString("domain", null));
        assertEquals(SET_COOKIE, prefs.getString("setCookie", null));

        request("https://api.example.com/user", "uid=1; lang=en");

        CookieMonitorStat stat = (CookieMonitorStat) AppMonitor.getInstance().stats.poll();
        assertEquals("https://api.example.com/user", stat.url);
        assertEquals("sid", stat.cookieName);
        assertEquals("sid=abc", stat.cookieText);
        assertEquals(SET_COOKIE, stat.setCookie);
        // A request on the cookie's domain that lacks it is reported with missType 1.
        assertEquals(1, stat.missType);
    }

    @Test
    public void requestsCarryingTheCookieOnOtherHostsWithoutCookiesOrBadUrlsAreNotReported() {
        new CookieAndFileTask(SET_COOKIE, 0).run();

        // In turn: the header has the cookie, the host is outside .example.com, the header is
        // empty, and the URL cannot be parsed.
        request("https://api.example.com/user", "uid=1; sid=abc");
        request("https://other.org/user", "uid=1");
        request("https://api.example.com/user", "");
        request("not a url", "uid=1");
        CookieManager.state = null;
        // With no CookieManager state, neither task records or reports anything.
        request("https://api.example.com/user", "uid=1");
        new CookieAndFileTask(SET_COOKIE, 0).run();

        assertTrue(AppMonitor.getInstance().stats.isEmpty());
    }
}
