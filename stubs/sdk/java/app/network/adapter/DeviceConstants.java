// Stand-in for the Xiaomi push SDK's device constants, which no registry serves.
package app.network.adapter;

public class DeviceConstants {
    public static String defaultValue;
}
