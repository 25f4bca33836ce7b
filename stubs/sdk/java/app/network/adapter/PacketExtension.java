// Stand-in for the Xiaomi push SDK's Smack PacketExtension type, which no registry serves.
package app.network.adapter;

public class PacketExtension {
}
