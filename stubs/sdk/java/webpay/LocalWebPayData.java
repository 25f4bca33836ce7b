// Stand-in for the Alipay SDK's local web-pay data, which no registry serves.
package webpay;

import android.content.Context;

public class LocalWebPayData {
    public String tempDir, targetDir;
    public Context context;
    public boolean updating;
}
