/*
 * Looks up the active network through the connectivity service, reached from the app-wide context,
 * and returns it wrapped in NetworkInfoWrapper. It returns null when the context, service or
 * network is missing, or when the lookup throws.
 */
package app.network.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.Callable;

public final class ActiveNetworkCallable implements Callable
{
	@Override
    public final Object call() {
        Context context = AppUtils.appContext;
        if (context != null) {
			try
			{
				var service = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (service != null)
				{
					NetworkInfo activeNetwork = service.getActiveNetworkInfo();
					if (activeNetwork != null)
						return new NetworkInfoWrapper(activeNetwork);
				}
			}
			catch (Exception e)
			{
			}
		}
        return null;
    }
}
