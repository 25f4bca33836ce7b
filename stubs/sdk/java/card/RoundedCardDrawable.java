// Stand-in for CardView's rounded background drawable, which androidx.cardview keeps package-private.
package card;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedCardDrawable extends Drawable {
    public float padding, radius;
    public boolean insetForPadding, insetForRadius;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF bounds = new RectF();

    // A null rect means the current bounds.
    public void updateBounds(Rect rect) {
        // Unlike androidx.cardview, padding and the inset flags never shrink these bounds, and
        // bounds changes never call this method.
        bounds.set(rect == null ? getBounds() : rect);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
