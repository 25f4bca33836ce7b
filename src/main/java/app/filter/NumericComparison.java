/*
 * Tests whether a numeric property of an item stands in the relation chosen by operator to an
 * integer operand. The property value comes from the inherited getValue, and the operand is
 * evaluated with the root passed as both root and current. A missing or non-numeric value fails
 * the test. Integer-typed values are compared as longs and BigDecimal values through compareTo,
 * with operator mapped to one of six comparisons via PriorityUtils.ordinal.
 */
package app.filter;

import com.alibaba.fastjson2.util.TypeUtils;

import priority.PriorityUtils;

import java.math.BigDecimal;

public final class NumericComparison extends PropertyCondition {
  public final ValueSource operand;
  public final int operator;

  public NumericComparison(String propertyName, boolean multiple, ValueSource operand, int operator) {
    super(propertyName, multiple);
    this.operand = operand;
    this.operator = operator;
  }

  @Override
  public final boolean matches(DataAccessor accessor, Object root, Object current, Object item) {
    Object value = this.getValue(accessor, root, item);
    if (value == null) {
      return false;
    } else if (!(value instanceof Number)) {
      return false;
    } else {
      Object operandValue = this.operand.evaluate(accessor, root, root);
      // Only Integer, Long, Short and Byte operands are accepted, so a Double or BigDecimal
      // operand throws UnsupportedOperationException before the value is looked at further.
      if (!(operandValue instanceof Integer) && !(operandValue instanceof Long) && !(operandValue instanceof Short) && !(operandValue instanceof Byte)) {
        throw new UnsupportedOperationException();
      } else {
        long operandLong = TypeUtils.toLongValue(operandValue);
        // A value that is neither one of these integer types nor a BigDecimal, such as a Double,
        // skips both branches and reaches the final throw.
        if (!(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Short) && !(value instanceof Byte)) {
          if (value instanceof BigDecimal) {
            // operand compared against the value, so the orderings are mirrored
            int cmp = BigDecimal.valueOf(operandLong).compareTo((BigDecimal)value);
            int op = this.operator;
            // Because cmp is operand against value, case 2 (value greater than operand) tests cmp
            // < 0. For example, operand 3 against value 5.5 gives cmp -1, so it matches.
            switch(PriorityUtils.ordinal(op)) {
            case 0:
              return cmp == 0;
            case 1:
              return cmp != 0;
            case 2:
              return cmp < 0;
            case 3:
              return cmp <= 0;
            case 4:
              return cmp > 0;
            case 5:
              return cmp >= 0;
            default:
              return false;
            }
          }
        } else {
          long valueLong = TypeUtils.toLongValue(value);
          // Ordinals 0 to 5 mean equal, not equal, greater, greater or equal, less, and less or
          // equal, read as value against operand. Any other ordinal falls out of the switch to the
          // throw below.
          switch(PriorityUtils.ordinal(this.operator)) {
          case 0:
            return valueLong == operandLong;
          case 1:
            return valueLong != operandLong;
          case 2:
            return valueLong > operandLong;
          case 3:
            return valueLong >= operandLong;
          case 4:
            return valueLong < operandLong;
          case 5:
            return valueLong <= operandLong;
          default:
          }
        }

        throw new UnsupportedOperationException();
      }
    }
  }
}
