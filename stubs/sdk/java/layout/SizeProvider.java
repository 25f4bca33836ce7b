// Stand-in for ExtendedFloatingActionButton's size strategy, which Material keeps package-private.
package layout;

import android.view.ViewGroup;

public interface SizeProvider {
    int getCollapsedHeight();

    ViewGroup.LayoutParams createLayoutParams();

    int getCollapsedPadding();

    int getCollapsedSize();

    int getCollapsedInset();
}
