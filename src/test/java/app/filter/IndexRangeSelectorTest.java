/*
 * Checks IndexRangeSelector slicing on an eight-item list. Start and end are both inclusive, and
 * negative bounds count back from the size. An end past the list stops at the last item, a start
 * after the end gives nothing, and a zero step throws.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IndexRangeSelectorTest {
    private final List<String> list = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h");
    private final DataAccessor da = new DataAccessor();

    @Test
    public void slicesEveryStepthItemUpToAndIncludingEnd() {
        assertEquals(Arrays.asList("b", "d", "f", "h"), new IndexRangeSelector(1, 7, 2).evaluate(da, list, list));
    }

    @Test
    public void negativeBoundsCountFromTheEndIndicesPastTheLengthAreNotReadZeroStepThrows() {
        // On size 8, -3 and -1 become indices 5 and 7, giving f, g and h.
        assertEquals(Arrays.asList("f", "g", "h"), new IndexRangeSelector(-3, -1, 1).evaluate(da, list, list));
        assertEquals(Arrays.asList("g", "h"), new IndexRangeSelector(6, 20, 1).evaluate(da, list, list));
        assertEquals(Arrays.asList(), new IndexRangeSelector(5, 1, 1).evaluate(da, list, list));
        assertThrows(ArithmeticException.class, () -> new IndexRangeSelector(0, 3, 0).evaluate(da, list, list));
    }
}
