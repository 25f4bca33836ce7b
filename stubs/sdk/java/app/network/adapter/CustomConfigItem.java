// Stand-in for the Xiaomi push SDK's custom config entry struct, which no registry serves.
package app.network.adapter;

public class CustomConfigItem implements ThriftObject {
}
