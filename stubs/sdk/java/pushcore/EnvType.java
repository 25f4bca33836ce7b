// Stand-in for the Xiaomi push SDK's environment types, which no registry serves.
package pushcore;

public final class EnvType {
    public static final int DEFAULT = 0;
}
