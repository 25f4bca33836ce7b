// Stand-in for the Xiaomi push SDK's context holder, which no registry serves.
package app.network.adapter;

public class PushContext {
    public Object context;
}
