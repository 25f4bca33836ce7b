// Stand-in for the Xiaomi push SDK's traffic stats state, which no registry serves.
package app.network.adapter;

import java.util.ArrayList;
import java.util.List;

import storage.TrafficDbHelper;

public class TrafficStats {
    public static int cachedNetType = -1;
    public static final Object lock = new Object();
    public static List pending = new ArrayList();
    public static TrafficDbHelper dbHelper;
}
