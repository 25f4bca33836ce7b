// Stand-in for the Xiaomi push SDK's normal config entry struct, which no registry serves.
package app.network.adapter;

import java.util.BitSet;

public class ConfigItem implements ThriftObject {
    public BitSet __isset_vector;
}
