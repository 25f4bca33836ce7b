/*
 * Runs one of three background jobs picked by the type code given at construction, using the input
 * string as a Set-Cookie header, a directory path or a host. Type 0 copies the monitored cookie
 * from the header into the shared CookieManager state and saves it. Type 1 deletes directory
 * entries the expiry filter accepts. Every other type clears the input from HostResolver.
 */
package push.task;

import anet.channel.util.ALog;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.net.HttpCookie;
import java.util.Iterator;

import files.FileDeleter;
import filter.ExpiredFileFilter;
import pushcore.HostResolver;

public final class CookieAndFileTask implements Runnable
{
    public final String input;
    public final int type;

    public CookieAndFileTask(String s, int i)
    {
        type = i;
        input = s;
    }

    @Override
    public final void run()
    {
        switch (type)
        {
        default:
            HostResolver.getInstance().clearHost(input, true);
            break;

        case 0:
            // Nothing is stored until monitor state exists. If no parsed cookie carries the
            // monitored name, the loop returns and leaves the state unchanged.
            if (CookieManager.state == null)
                break;
            try
            {
                String s = input;
                Iterator iterator = HttpCookie.parse(s).iterator();
                HttpCookie httpcookie;
                // only the first cookie with the monitored name is stored
                do
                {
                    if (!iterator.hasNext())
                        return;
                    httpcookie = (HttpCookie)iterator.next();
                } while (!httpcookie.getName().equals(CookieManager.state.cookieName));
                CookieManager.state.cookieText = httpcookie.toString();
                CookieManager.state.domain = httpcookie.getDomain();
                // The whole raw header is kept beside the matched cookie, so a later
                // missing-cookie report can include it.
                CookieManager.state.setCookie = s;
                CookieManager.state.save();
            }
            catch (Exception exception)
            {
                ALog.e("anet.CookieManager", "cookieMonitorSave error.", null, exception, new Object[0]);
            }
            return;

        case 1:
            // The cutoff is now minus 86,400,000 ms (24 hours), passed to the filter as a decimal
            // string. For example, at 1,000,000,000 ms the filter gets "913600000".
            String s1 = String.valueOf(System.currentTimeMillis() - 86400000L);
            File file = new File(input);
            // The array starts empty, so a path that is missing or is not a directory deletes
            // nothing.
            File afile[] = new File[0];
            if (file.isDirectory())
                afile = file.listFiles(new ExpiredFileFilter(s1));
            File afile1[] = afile;
            int i = afile1.length;
            for (int j = 0; j < i; j++)
            {
                File file1 = afile1[j];
                FileDeleter.delete(file1.getPath());
                DebugLogger.i("AbstractPushNotification", (new StringBuilder("Delete file directory ")).append(file1.getName()).append("\n").toString());
            }

            break;
        }
    }
}
