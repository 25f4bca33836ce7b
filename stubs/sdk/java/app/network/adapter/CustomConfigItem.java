// Stand-in for the Xiaomi push SDK's custom config entry struct, which no registry serves.
package app.network.adapter;

public class CustomConfigItem implements ThriftObject {

    // No fields of its own, so any two are equal, as for a generated Thrift struct (CustomConfig.equals compares its list).
    @Override
    public boolean equals(Object other) {
        return other instanceof CustomConfigItem;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
