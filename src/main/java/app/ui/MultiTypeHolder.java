/*
 * Holds two untyped slots, first and second, whose contents depend on kind and on which
 * constructor filled them, and every method casts them to the types it needs without checking
 * kind. Kind 5 treats first as a ModulusGF field and second as an int coefficient array stored
 * from highest degree down. The polynomial methods all read that pair and return new kind 5
 * holders built through the stripping constructor. Kind 3 pairs a BitMatrix with a
 * WhiteRectangleDetector for contains and countLineCrossings, and kind 1 pairs a reused Rect with
 * a ViewPager for inset dispatch. The generic constructor supplies the pairs that dispatchMessage
 * and parseJson expect.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.worker.TaskRunnable;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.zxing.common.detector.WhiteRectangleDetector;

import logging.ExceptionLogger;

import com.google.zxing.common.BitMatrix;

import modulus.ModulusGF;

import org.json.JSONObject;

import provider.RequestResult;

// The meaning of first and second depends on kind.
public final class MultiTypeHolder implements OnApplyWindowInsetsListener {
  public static MultiTypeHolder instance;
  public static DataReportResult cachedReport;
  /**
   * Set once per holder: the specific constructors fix it at 0, 1, 3 or 5, the generic one takes
   * any value, and toString switches on it for 4 and 5.
   */
  public final int kind;
  public Object first;
  public Object second;

  // moves the point one unit further away from (pa, pb) on each axis
  public static ResultPoint nudgePoint(ResultPoint ma, float pa, float pb) {
    // Example: point (10, 3) with reference (5, 8) becomes (11, 2), and a coordinate equal to its
    // reference moves up by one.
    float ax = ma.getX();
    float x = ax < pa ? ax - 1f : ax + 1f;
    float bx = ma.getY();
    float y = bx < pb ? bx - 1f : bx + 1f;
    return new ResultPoint(x, y);
  }

  /**
   * Returns the point one (c + 1)th of the way from a toward b, so a = (0, 0), b = (10, 20), c = 4
   * gives (2, 4). With c = -1 the float division by zero yields infinite or NaN coordinates.
   */
  public static ResultPoint interpolatePoint(ResultPoint a, ResultPoint b, int c) {
    float ax = a.getX();
    float acx = b.getX();
    acx = (acx - ax) / (c + 1);
    float bx = a.getY();
    float bcx = b.getY();
    bcx = (bcx - bx) / (c + 1);
    return new ResultPoint(ax + acx, bx + bcx);
  }

  /**
   * Stores the pair as given with no checks. dispatchMessage expects first to be a
   * FontRequestCallback and second a Handler, and parseJson expects second to be a String.
   */
  public MultiTypeHolder(Object first, int kind, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /**
   * The detector is built over the same matrix, and a NotFoundException from its constructor
   * propagates, so no holder is made.
   */
  public MultiTypeHolder(BitMatrix bmatrix) throws NotFoundException {
    this.kind = 3;
    this.first = bmatrix;
    second = new WhiteRectangleDetector(bmatrix);
  }

  /**
   * Leading zeros are dropped so index 0 is nonzero unless the polynomial is zero, which isZero
   * and degree rely on.
   */
  public MultiTypeHolder(ModulusGF modulusgf, int[] acoefficients) {
    kind = 5;
    if (acoefficients.length != 0) {
      this.first = modulusgf;
      int acoefficientsLength = acoefficients.length;
      int firstNonZero;
      // Example: {0, 0, 3, 1} keeps {3, 1} and {0, 0} collapses to {0}. When nothing is stripped,
      // the caller's array is stored itself rather than copied.
      if (acoefficientsLength > 1 && acoefficients[0] == 0) {
        // strip leading zero coefficients
        for (firstNonZero = 1; firstNonZero < acoefficientsLength && acoefficients[firstNonZero] == 0; ++firstNonZero) {
        }
        if (firstNonZero == acoefficientsLength) {
          this.second = new int[]{0};
        } else {
          this.second = new int[acoefficientsLength - firstNonZero];
          System.arraycopy(acoefficients, firstNonZero, this.second, 0, ((int[])this.second).length);
        }
      } else {
        this.second = acoefficients;
      }

    } else {
      // An empty array has no degree and is rejected.
      throw new IllegalArgumentException();
    }
  }

  /**
   * s goes into a new ab through its a. The same request is then passed to h_2's a for
   * BugTrackMessageService and DataReportService, and the two results fill first and second.
   */
  public MultiTypeHolder(Context context, String s) {
    this.kind = 0;
    this.first = null;
    this.second = null;
    ab req = new ab();
    req.a(s);
    h_2 lProxyManager = new h_2(context);
    this.first = lProxyManager.a(BugTrackMessageService.class, req);
    this.second = lProxyManager.a(DataReportService.class, req);
  }

  /**
   * The Rect is allocated once and overwritten on every onApplyWindowInsets call.
   */
  public MultiTypeHolder(ViewPager viewPager) {
    this.kind = 1;
    this.second = viewPager;
    this.first = new Rect();
  }

  /**
   * Both operands must share a field. A zero operand returns the other holder itself, not a copy.
   */
  public MultiTypeHolder add(MultiTypeHolder modulusPoly) {
    ModulusGF otherField = (ModulusGF) modulusPoly.first;
    ModulusGF field = (ModulusGF) this.first;
    if (!field.equals(otherField)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    } else if (isZero()) return modulusPoly;
    else if (modulusPoly.isZero()) return this;
    else {
      int[] smallerCoefficients = (int[])this.second;
      int[] largerCoefficients = (int[])modulusPoly.second;
      if (smallerCoefficients.length > largerCoefficients.length) {
        int[] sum = smallerCoefficients;
        smallerCoefficients = largerCoefficients;
        largerCoefficients = sum;
      }

      // The longer array's extra high-order coefficients are copied as is, and the rest are added
      // pairwise, aligned at the constant end. For example, {3, 0, 1} plus {2, 5} gives {3, add(2,
      // 0), add(5, 1)}.
      int[] sum = new int[largerCoefficients.length];
      int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
      System.arraycopy(largerCoefficients, 0, sum, 0, lengthDiff);

      for(int i = lengthDiff; i < largerCoefficients.length; ++i) {
        sum[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
      }

      // The constructor strips any leading zeros the sum produced, such as when the top terms
      // cancel.
      return new MultiTypeHolder(field, sum);
    }
  }

  /**
   * Null or empty text gives null without logging, while text that JSONObject rejects is logged
   * and also gives null.
   */
  public JSONObject parseJson() {
    String text = (String) second;
    if (TextUtils.isEmpty(text)) return null;

    try {
      return new JSONObject(text);
    } catch (Exception e) {
      ExceptionLogger.log(e);
    }

    return null;
  }

  /**
   * a = 0 reads the constant term directly, and a = 1 just adds every coefficient, skipping the
   * multiplications.
   */
  public int evaluate(int a) {
    if (a == 0) return coefficient(0);
    ModulusGF field = (ModulusGF) this.first;
    int[] coefficients = (int[]) second;

    int sum;
    int i;
    if (a == 1) {
      sum = 0;

      for(i = 0; i < coefficients.length; ++i) {
        sum = field.add(sum, coefficients[i]);
      }
    } else {
      // Horner's method
      sum = coefficients[0];

      // Example: {2, 3, 4} at a gives (2a + 3)a + 4, each step computed with the field's multiply
      // and add.
      for(i = 1; i < coefficients.length; ++i) {
        sum = field.add(field.multiply(a, sum), coefficients[i]);
      }
    }

    return sum;
  }

  /**
   * a is a degree counted from the end of the array: for {3, 0, 1}, coefficient(0) is 1 and
   * coefficient(2) is 3. A negative a or one above the degree throws
   * ArrayIndexOutOfBoundsException.
   */
  public int coefficient(int a) {
    int[] coefficients = (int[]) second;
    return coefficients[coefficients.length - 1 - a];
  }

  public int degree() {
    return ((int[]) second).length - 1;
  }

  /**
   * True only for x in [0, width - 1] and y in (0, height - 1] of the matrix, so y = 0 counts as
   * outside.
   */
  public boolean contains(ResultPoint pa) {
    float x = pa.getX();
    if (x >= 0) {
      BitMatrix bmp = (BitMatrix) this.first;
      if (x <= (bmp.getWidth()) - 1) {
        float y = pa.getY();
        if ((y > 0) && (y <= ((bmp.getHeight()) - 1))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Only the leading coefficient is checked, relying on the kind 5 constructor to leave a nonzero
   * leading term unless the array is {0}.
   */
  public boolean isZero() {
    return ((int[]) second)[0] == 0;
  }



  /**
   * A scalar of 0 returns the field's shared zero polynomial, and 1 returns this holder itself.
   */
  public MultiTypeHolder scale(int scalar) {
    ModulusGF field = (ModulusGF) this.first;
    if (scalar == 0) return field.zero;
    if (scalar == 1) return this;

    int[] coeffecients = (int[]) second;
    int[] product = new int[coeffecients.length];

    for (int i = 0; i < product.length; i++) {
      product[i] = field.multiply(coeffecients[i], scalar);
    }

    return new MultiTypeHolder(field, product);
  }

  /**
   * Term i of this and term j of the other accumulate in slot i + j, so coefficient arrays of
   * lengths 3 and 2 give 4 slots. A zero operand returns the field's zero.
   */
  public MultiTypeHolder multiply(MultiTypeHolder modulusPoly) {
    ModulusGF otherField = (ModulusGF) modulusPoly.first;
    ModulusGF field = (ModulusGF) this.first;
    if (!field.equals(otherField)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    } else if (isZero() || modulusPoly.isZero()) return field.zero;
    else {
      int[] aCoefficients = (int[]) this.second;
      int aLen = aCoefficients.length;
      int[] bCoefficients = (int[]) modulusPoly.second;
      int bLen = bCoefficients.length;
      int[] product = new int[aLen + bLen - 1];

      for(int i = 0; i < aLen; ++i) {
        int aCoeff = aCoefficients[i];

        for(int j = 0; j < bLen; ++j) {
          product[i + j] = field.add(product[i + j], field.multiply(aCoeff, bCoefficients[j]));
        }
      }

      return new MultiTypeHolder(field, product);
    }
  }

  /**
   * Status 0 posts a TaskRunnable carrying the callback and msg.value, and any other status posts
   * onTypefaceRequestFailed with that status. Both run later on the handler's thread, not inside
   * this call.
   */
  public void dispatchMessage(RequestResult msg) {
    int status = msg.status;
    Handler h = (Handler) this.second;
    FontRequestCallback l = (FontRequestCallback) this.first;
    if (status == 0) h.post(new TaskRunnable(l, msg.value, 7, false));
    else h.post(() -> l.onTypefaceRequestFailed(status));
  }

  /**
   * The field check compares this holder's field with the other's, and a zero subtrahend returns
   * this unchanged.
   */
  public MultiTypeHolder subtract(MultiTypeHolder modulusPoly) {
    ModulusGF field = (ModulusGF) modulusPoly.first;
    if (!((ModulusGF) this.first).equals(field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }
    if (modulusPoly.isZero()) return this;
    int[] smallerCoefficients = (int[]) modulusPoly.second;
    int[] largerCoefficients = new int[smallerCoefficients.length];

    for(int i = 0; i < smallerCoefficients.length; ++i) {
      // negation modulo 929
      largerCoefficients[i] = (929 - smallerCoefficients[i]) % 929;
    }

    // Example: coefficient 5 becomes 924 and 0 stays 0 because of the final % 929. The negated
    // copy then goes through add, whose result constructor strips leading zeros.
    return this.add(new MultiTypeHolder(field, largerCoefficients));
  }

  // counts black/white transitions along the line between the two points (Bresenham)
  public int countLineCrossings(ResultPoint pa, ResultPoint p2) {
    // The end y is clamped to the last row, but the end x and both start coordinates are used as
    // passed.
    int ax = (int) pa.getX();
    int ay = (int) pa.getY();
    int bx = (int) p2.getX();
    BitMatrix b = (BitMatrix) this.first;
    int h = b.getHeight();
    int min = Math.min(h - 1, (int) p2.getY());
    boolean steep = Math.abs(min - ay) > Math.abs(bx - ax);
    // For steep lines the axes are swapped so the loop steps along the longer axis one pixel at a
    // time. After the swap, ax and bx hold rows, and ay and min hold columns.
    if (steep) {
      int temp = ax;
      ax = ay;
      ay = temp;
      temp = bx;
      bx = min;
      min = temp;
    }

    int deltax = Math.abs(bx - ax);
    int deltay = Math.abs(min - ay);
    int error = -deltax / 2;
    int ystep = ay < min ? 1 : -1;
    int xstep = ax < bx ? 1 : -1;
    int crossCount = 0;
    boolean current;
    // get takes column then row, hence the swapped arguments for steep lines. The start pixel
    // seeds previous, so each later change of colour counts as one crossing.
    boolean previous = b.get((steep ? ay : ax), (steep ? ax : ay));

    // The end pixel itself is never sampled, because the loop stops on reaching bx.
    for(int x = ax; x != bx; x += xstep) {
      current = b.get((steep ? ay : x), (steep? x : ay));
      if (current != previous) {
        crossCount++;
        previous = current;
      }
      error += deltay;
      // A positive error advances the minor axis. If that axis already sits at its end value, the
      // count so far is returned early.
      if (error > 0) {
        if (ay == min) return crossCount;
        ay += ystep;
        error -= deltax;
      }
    }
    return crossCount;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    // An already consumed result from the view itself is returned without visiting any children.
    WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
    if (applied.isConsumed()) return applied;
    int i = applied.getSystemWindowInsetLeft();
    Rect rect = (Rect) this.first;
    rect.left = i;
    rect.top = applied.getSystemWindowInsetTop();
    rect.right = applied.getSystemWindowInsetRight();
    rect.bottom = applied.getSystemWindowInsetBottom();

    // each child gets the same insets; the smallest consumed value per side is kept
    ViewGroup vp = (ViewPager) this.second;
    int childCount = vp.getChildCount();
    for(int index = 0; index < childCount; ++index) {
      WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(vp.getChildAt(index), applied);
      rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
      rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
      rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
      rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
    }

    // The view's insets are replaced with the smallest value per side across its children, or with
    // its own values when it has no children.
    return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
  }

  @Override
  public String toString() {
    // Kind 4 prints the two strings, kind 5 prints the polynomial from the highest degree down,
    // and any other kind falls back to Object's toString.
    switch(this.kind) {
      case 4:
        return "<Letter envelop=" + (String) this.first + " body=" + (String) this.second + ">";
      case 5:
        // Zero terms are skipped, and a coefficient of 1 is written only for the constant term, so
        // {1, 0, 5, 3} prints x^3 + 5x + 3.
        StringBuilder result = new StringBuilder(8 * this.degree());
        for(int degree = this.degree(); degree >= 0; --degree) {
          int coefficient = this.coefficient(degree);
          if (coefficient != 0) {
            // A negative coefficient prints as " - " and its magnitude, even when it is the first
            // term.
            if (coefficient < 0) {
              result.append(" - ");
              coefficient = -coefficient;
            } else if (result.length() > 0) {
              result.append(" + ");
            }

            if (degree == 0 || coefficient != 1) {
              result.append(coefficient);
            }

            if (degree != 0) {
              if (degree == 1) {
                result.append('x');
              } else {
                result.append("x^");
                result.append(degree);
              }
            }
          }
        }
        return result.toString();
      default:
        return super.toString();
    }
  }
}
