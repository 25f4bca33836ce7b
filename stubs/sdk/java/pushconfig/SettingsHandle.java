// Stand-in for the Xiaomi push SDK's settings handle, which no registry serves.
package pushconfig;

public class SettingsHandle {
    public int id;
}
