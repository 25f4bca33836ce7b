// Stand-in for a WebView bridge's script callback, which no registry serves.
package bridge;

import android.webkit.ValueCallback;

public class JsResultCallback implements ValueCallback<String> {
    // The script result is ignored.
    @Override
    public void onReceiveValue(String value) {
    }
}
