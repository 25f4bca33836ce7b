// Stand-in for the Xiaomi push SDK's client-report config, which no registry serves.
package config;

import android.content.Context;

public class ConfigManager {
    static final ConfigManager instance = new ConfigManager();
    public long maxFileSize = 1048576;

    public static ConfigManager getInstance(Context context) {
        return instance;
    }

    public ConfigManager getConfig() {
        return this;
    }
}
