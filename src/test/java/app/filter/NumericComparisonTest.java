/*
 * Checks NumericComparison, which reads a property of an item and compares it with an operand read
 * from the root through a KeyedLookup. The matching helper applies all six operators to one price
 * and lists the ones that hold, so each expected string states the whole outcome at once. Integer,
 * Long, Short and BigDecimal values compare by value. A double on either side throws, and a
 * non-numeric or missing property does not match.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class NumericComparisonTest {
    // operators by ordinal: 0 ==, 1 !=, 2 >, 3 >=, 4 <, 5 <=
    private static final String[] OPS = {"==", "!=", ">", ">=", "<", "<="};

    private final DataAccessor da = new DataAccessor();
    // the operand is read from the root: $.limit, which is 10
    private final Map<String, Object> root = Collections.singletonMap("limit", 10);

    private String matching(Object price) {
        StringBuilder ops = new StringBuilder();
        for (int op = 0; op < 6; op++) {
            if (comparison(op).matches(da, root, root, Collections.singletonMap("price", price))) ops.append(OPS[op]).append(' ');
        }
        // trim drops the space after the last operator, and a price that matches nothing gives an
        // empty string.
        return ops.toString().trim();
    }

    private NumericComparison comparison(int op) {
        return new NumericComparison("price", false, new KeyedLookup("limit", false), op);
    }

    @Test
    public void comparesTheItemsIntegralPropertyWithTheOperandBySixOperators() {
        assertEquals("!= < <=", matching(9));
        assertEquals("== >= <=", matching(10L));
        assertEquals("!= > >=", matching((short) 11));
    }

    @Test
    public void comparesBigDecimalValuesExactly() {
        // 10.00 has a different scale from the limit 10 but still counts as equal, so values
        // compare numerically rather than by BigDecimal.equals.
        assertEquals("== >= <=", matching(new BigDecimal("10.00")));
        assertEquals("!= > >=", matching(new BigDecimal("10.01")));
        assertEquals("!= < <=", matching(new BigDecimal("9.99")));
    }

    @Test
    public void refusesOtherNumbersAndOperandsSkipsNonNumbersAndUnknownOperators() {
        Map<String, Object> item = Collections.singletonMap("price", 10.0);
        assertThrows(UnsupportedOperationException.class, () -> comparison(0).matches(da, root, root, item));
        Map<String, Object> decimalLimit = Collections.singletonMap("limit", 10.0);
        assertThrows(UnsupportedOperationException.class,
                () -> comparison(0).matches(da, decimalLimit, decimalLimit, Collections.singletonMap("price", 10)));
        // The string "9" fails even the != test, so a non-number does not match under any
        // operator.
        assertFalse(comparison(1).matches(da, root, root, Collections.singletonMap("price", "9")));
        assertFalse(comparison(1).matches(da, root, root, new HashMap<>()));
        // Operator number 6 is outside 0 to 5; it throws for an integral price but does not match
        // a BigDecimal one.
        assertThrows(UnsupportedOperationException.class,
                () -> comparison(6).matches(da, root, root, Collections.singletonMap("price", 10)));
        assertFalse(comparison(6).matches(da, root, root, Collections.singletonMap("price", BigDecimal.TEN)));
    }
}
