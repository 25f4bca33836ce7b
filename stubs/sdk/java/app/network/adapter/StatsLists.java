// Stand-in for the Xiaomi push SDK's stats lists, which no registry serves.
package app.network.adapter;

import java.util.List;

public class StatsLists {
    public static List entries;
}
