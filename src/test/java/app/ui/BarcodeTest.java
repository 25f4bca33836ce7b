/*
 * Tests barcode helpers built on zxing. MultiTypeHolder is used in two forms: as a Data Matrix
 * image helper over a BitMatrix, and as a polynomial over the 929-element field of ModulusGF. The
 * scan path runs a BackgroundTask with 2 on a TypedPayload wrapping a CaptureController. That task
 * finishes the controller's activity with RESULT_OK and a result intent. The intent's extras are
 * compared with those zxing-android-embedded's CaptureManager builds for the same scan.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.os.Bundle;

import com.belsara.easyearn.activity.home.BackgroundTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.SourceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.network.adapter.TypedPayload;
import modulus.ModulusGF;
import scanner.CaptureController;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    // a 20x20 image: a black square from 5 to 14 on both axes, and black column 17
    static BitMatrix square() {
        BitMatrix image = new BitMatrix(20, 20);
        image.setRegion(5, 5, 10, 10);
        // Column 17 runs the full height, adding two more transitions to any line that crosses it.
        image.setRegion(17, 0, 1, 20);
        return image;
    }

    @Test
    public void dataMatrixHelperCountsCrossingsAndNudgesPoints() throws NotFoundException {
        // Construction needs an image large enough for its white-rectangle search; this 20x20 one
        // is.
        MultiTypeHolder helper = new MultiTypeHolder(square());

        // Along row 10 the colour changes at x 5, 15, 17 and 18, entering and leaving the square
        // and then the column, giving 4.
        assertEquals(4, helper.countLineCrossings(new ResultPoint(0, 10), new ResultPoint(19, 10)));
        // steep, and running past the bottom: the end is held to the last row
        assertEquals(2, helper.countLineCrossings(new ResultPoint(10, 0), new ResultPoint(10, 25)));
        // Down column 10 only the square's top and bottom edges count, giving 2. Along the
        // diagonal, the square at 5 and 15 and the column at (17,17) give 4 again.
        assertEquals(4, helper.countLineCrossings(new ResultPoint(0, 0), new ResultPoint(19, 19)));

        // Each coordinate moves one step away from (5, 5): x 3 is below 5 and becomes 2, y 7 is
        // above 5 and becomes 8.
        assertEquals(new ResultPoint(2, 8), MultiTypeHolder.nudgePoint(new ResultPoint(3, 7), 5, 5));
        // The expected point is a fifth of the way along: 10 / (4 + 1) = 2 and 20 / (4 + 1) = 4.
        assertEquals(new ResultPoint(2, 4),
                MultiTypeHolder.interpolatePoint(new ResultPoint(0, 0), new ResultPoint(10, 20), 4));
    }

    @Test
    public void imageTooSmallForTheWhiteRectangleIsNotFound() {
        // An 8x8 image is too small for the white-rectangle search, so construction throws.
        assertThrows(NotFoundException.class, () -> new MultiTypeHolder(new BitMatrix(8, 8)));
    }

    static MultiTypeHolder poly(ModulusGF field, int... coefficients) {
        // Coefficients run from the highest power down, so 2, 3 means 2x + 3.
        return new MultiTypeHolder(field, coefficients);
    }

    @Test
    public void gf929PolynomialsAddMultiplyAndEvaluate() {
        ModulusGF field = new ModulusGF();
        MultiTypeHolder p = poly(field, 2, 3); // 2x + 3
        MultiTypeHolder q = poly(field, 1, 1); // x + 1

        assertEquals(1, field.multiply(3, 310)); // 930 = 929 + 1
        assertEquals("3x + 4", p.add(q).toString());
        MultiTypeHolder product = p.multiply(q);
        assertEquals("2x^2 + 5x + 3", product.toString());
        // At x = 30 the product is 2 * 900 + 5 * 30 + 3 = 1953, and 1953 - 2 * 929 = 95.
        assertEquals(95, product.evaluate(30)); // 1953 mod 929
        assertEquals(10, product.evaluate(1));
        assertEquals(3, product.evaluate(0));
        // Subtraction works coefficient by coefficient: 2x - x and 3 - 1.
        assertEquals("x + 2", p.subtract(q).toString());
        assertTrue(p.subtract(p).isZero());
        // 928 is -1 in this field, so the sum is x^2 - 1 written in field form.
        assertEquals("x^2 + 928", poly(field, 1, 0, 0).add(poly(field, 928)).toString());
        // Leading zero coefficients are dropped, so 3x + 1 has degree 1.
        assertEquals(1, poly(field, 0, 0, 3, 1).degree());
        // Multiplying by the zero polynomial returns the field's shared zero instance itself.
        assertSame(field.zero, p.multiply(poly(field, 0)));
        // scale multiplies every coefficient by the given field element.
        assertEquals("4x + 6", p.scale(2).toString());

        // Polynomials over two ModulusGF instances cannot be combined, even though both fields
        // have 929 elements.
        assertThrows(IllegalArgumentException.class, () -> p.add(poly(new ModulusGF(), 1)));
        // At least one coefficient is required.
        assertThrows(IllegalArgumentException.class, () -> poly(field));
    }

    static BarcodeResult scan() {
        // A QR result with text, raw bytes and no points; the metadata added below is what the
        // intent should carry.
        Result result = new Result("HELLO-929", new byte[] {1, 2, 3}, new ResultPoint[0], BarcodeFormat.QR_CODE);
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, "M");
        result.putMetadata(ResultMetadataType.ORIENTATION, 90);
        result.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, "12");
        result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, List.of(new byte[] {4}, new byte[] {5, 6}));
        // An 8x8 NV21 frame needs width * height * 3 / 2 = 96 bytes and is marked as rotated by
        // 90.
        return new BarcodeResult(result, new SourceData(new byte[8 * 8 * 3 / 2], 8, 8, ImageFormat.NV21, 90));
    }

    static Intent returnScan(CaptureController controller, BarcodeResult scan) {
        // The activity is only built, not created, which is enough to receive setResult and
        // finish.
        controller.activity = Robolectric.buildActivity(CaptureActivity.class).get();
        // The task with 2 delivers the scan to the controller wrapped by the payload.
        new BackgroundTask(new TypedPayload(0, controller), 2, scan).run();
        assertTrue(controller.activity.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(controller.activity).getResultCode());
        return shadowOf(controller.activity).getResultIntent();
    }

    static void assertSameExtras(Bundle expected, Bundle actual) {
        // Extras are compared key by key, because byte arrays need content equality rather than
        // equals.
        assertEquals(expected.keySet(), actual.keySet());
        for (String key : expected.keySet()) {
            Object value = expected.get(key);
            if (value instanceof byte[]) assertArrayEquals(key, (byte[]) value, (byte[]) actual.get(key));
            else assertEquals(key, value, actual.get(key));
        }
    }

    @Test
    public void scanResultIntentCarriesTextFormatBytesAndMetadata() {
        BarcodeResult scan = scan();
        Intent intent = returnScan(new CaptureController(), scan);

        assertEquals("com.google.zxing.client.android.SCAN", intent.getAction());
        // The clear-when-task-reset flag is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, intent.getFlags());
        assertEquals("HELLO-929", intent.getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", intent.getStringExtra("SCAN_RESULT_FORMAT"));
        // Each byte segment gets its own indexed extra; index 1 is the second segment, {5, 6}.
        assertArrayEquals(new byte[] {5, 6}, intent.getByteArrayExtra("SCAN_RESULT_BYTE_SEGMENTS_1"));
        // the same intent zxing-android-embedded's own capture manager returns
        assertSameExtras(CaptureManager.resultIntent(scan, null).getExtras(), intent.getExtras());
    }

    @Test
    public void scanWithTheImageAsked() {
        CaptureController controller = new CaptureController();
        // Asks the controller to save the frame and put its path into the intent.
        controller.returnImagePath = true;
        Intent intent = returnScan(controller, scan());

        File image = new File(intent.getStringExtra("SCAN_RESULT_IMAGE_PATH"));
        // The saved image is not empty and sits in the activity's cache folder.
        assertTrue(image.length() > 0);
        assertEquals(controller.activity.getCacheDir(), image.getParentFile());
    }
}
