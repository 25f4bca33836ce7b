// Stand-in access to SwipeDismissBehavior's drag helper, which Material keeps package-private with
// no public getter.
package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

public final class DragHelpers {
    public static ViewDragHelper of(SwipeDismissBehavior behavior) {
        return behavior.viewDragHelper;
    }
}
