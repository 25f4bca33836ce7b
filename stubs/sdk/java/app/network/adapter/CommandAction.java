// Stand-in for the Xiaomi push SDK's command message, which no registry serves.
package app.network.adapter;

public class CommandAction implements ThriftObject {
    public String command;
}
