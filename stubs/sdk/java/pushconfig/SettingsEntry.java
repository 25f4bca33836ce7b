// Stand-in for the Xiaomi push SDK's settings entry, which no registry serves.
package pushconfig;

public class SettingsEntry {
    public String endpoint;
}
