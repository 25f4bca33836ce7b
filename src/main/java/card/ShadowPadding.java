package card;

/**
 * CardView's shadow padding: the elevation (1.5 times it vertically), plus (1 - cos 45°) times the
 * corner radius when padding is added for the corners.
 */
public final class ShadowPadding {
    static final double CORNER = 1 - Math.cos(Math.toRadians(45));

    public static double horizontal(float maxElevation, float radius, boolean addPadding) {
        return maxElevation + (addPadding ? CORNER * radius : 0);
    }

    public static double vertical(float maxElevation, float radius, boolean addPadding) {
        return maxElevation * 1.5f + (addPadding ? CORNER * radius : 0);
    }
}
