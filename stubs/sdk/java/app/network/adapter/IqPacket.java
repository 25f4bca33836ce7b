// Stand-in for the Xiaomi push SDK's Smack IqPacket type, which no registry serves.
package app.network.adapter;

public class IqPacket {
}
