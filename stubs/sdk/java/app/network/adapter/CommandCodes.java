// Stand-in for the Xiaomi push SDK's command codes, which no registry serves.
package app.network.adapter;

public class CommandCodes {
    // The stand-in knows no command names: every one is unknown (-1).
    public static int parseCode(String command) {
        return -1;
    }
}
