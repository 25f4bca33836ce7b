// Stand-in for the Xiaomi push SDK's Smack IqProvider type, which no registry serves.
package app.network.adapter;

public class IqProvider {
}
