// Stand-in for the Xiaomi push SDK's switch table over MessageType, which no registry serves.
package app.network.adapter;

public class MessageTypeSwitchMap {
    // Indexed by ordinal: 11 = Notification, 12 = Command.
    public static final int[] CASES = {11, 12};
}
