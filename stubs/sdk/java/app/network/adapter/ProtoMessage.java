// Stand-in for the Xiaomi TinyData reader state and decrypt, which no registry serves.
package app.network.adapter;

public class ProtoMessage {
    public static boolean registered;

    // null when the record does not decrypt.
    public static byte[] decrypt(byte[] key, byte[] data) {
        try {
            return Message2.aesDecrypt(key, data);
        } catch (Exception e) {
            return null;
        }
    }
}
