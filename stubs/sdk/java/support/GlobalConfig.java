// Stand-in for the Alipay SDK's global config, which no registry serves.
package support;

public class GlobalConfig {
    static final GlobalConfig instance = new GlobalConfig();
    public boolean fallbackEnabled;

    public static GlobalConfig getInstance() {
        return instance;
    }
}
