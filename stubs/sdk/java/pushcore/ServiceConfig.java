// Stand-in for the Xiaomi push SDK's service config, which no registry serves.
package pushcore;

import push.DeviceUtils;

public final class ServiceConfig {
    static final ServiceConfig instance = new ServiceConfig();
    public DeviceUtils deviceUtils;

    public static ServiceConfig getInstance() {
        return instance;
    }
}
