// Stand-in for the Xiaomi push SDK's register request, which no registry serves.
package pushcore;

import java.util.BitSet;

public class RegisterRequest {
    public BitSet flags = new BitSet(3);
    public String requestId;
    public String appId;
    public String appSecret;
    public String packageName;
    public String sessionId;
    public String appVersion;
    public String sdkVersionName;
    public String alias;
    public String deviceIdsMd5;
    public int appVersionCode;
    public int sdkVersionCode;
    public int deviceIdType;
}
