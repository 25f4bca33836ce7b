// Stand-in for an SDK's request dispatch context, which no registry serves.
package dispatch;

import android.util.LongSparseArray;

import okhttp3.Response;

public class RequestContext {
    public String tag;
    public Object transport;
    public final LongSparseArray<Object> store = new LongSparseArray<>();

    public void release(Response response) {
        if (response != null && response.body() != null) response.close();
    }
}
