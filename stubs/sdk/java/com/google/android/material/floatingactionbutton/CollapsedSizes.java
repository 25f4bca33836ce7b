// Stand-in access to ExtendedFloatingActionButton's collapsed size and padding, which Material
// keeps package-private with no public getter.
package com.google.android.material.floatingactionbutton;

public final class CollapsedSizes {
    public static int size(ExtendedFloatingActionButton button) {
        return button.getCollapsedSize();
    }

    public static int padding(ExtendedFloatingActionButton button) {
        return button.getCollapsedPadding();
    }
}
