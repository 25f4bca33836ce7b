// Stand-in for CardView's delegate, which androidx.cardview keeps package-private.
package delegate;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

public class CardDelegate {
    public Drawable background;
    public CardView cardView;
    public final Rect shadowPadding = new Rect();

    public void setShadowPadding(int left, int top, int right, int bottom) {
        shadowPadding.set(left, top, right, bottom);
    }
}
