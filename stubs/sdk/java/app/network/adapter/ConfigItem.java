// Stand-in for the Xiaomi push SDK's normal config entry struct, which no registry serves.
package app.network.adapter;

import java.util.BitSet;

public class ConfigItem implements ThriftObject {
    public BitSet __isset_vector;

    // No fields of its own, so any two are equal, as for a generated Thrift struct (XmPushActionNormalConfig.equals compares its list).
    @Override
    public boolean equals(Object other) {
        return other instanceof ConfigItem;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
