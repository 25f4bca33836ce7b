// Stand-in for the Xiaomi TinyData upload state, which no registry serves.
package app.network.adapter;

public class TinyDataState {
    public static boolean uploadScheduled;
}
