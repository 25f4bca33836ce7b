package app.filter;

import java.util.ArrayList;

public final class IndexRangeSelector implements ValueSource {
  public final int start;
  public final int step;
  public final int end;

  public IndexRangeSelector(int start, int end, int step) {
    this.start = start;
    this.end = end;
    this.step = step;
  }

  @Override
  public final Object evaluate(DataAccessor da, Object root, Object current) {
    int length = SizeEvaluator.size(da, current);
    // negative bounds count from the end
    int start = this.start;
    if (start < 0) start += length;
    int end = this.end;
    if (end < 0) end += length;
    int step = this.step;
    // End is inclusive: start 1, end 7, step 2 gives 6 / 2 + 1 = 4 slots (1, 3, 5, 7). A zero step
    // throws ArithmeticException. A size below -1 (an end further before the start) gives an empty
    // list.
    int size = (end - start) / step + 1;
    if (size == -1) return null;
    ArrayList result = new ArrayList(Math.max(size, 0));
    // Indices at or past length are never read.
    while (start <= end && start < length) {
      result.add(DataAccessor.getArrayItem(start, current));
      start += step;
    }
    return result;
  }
}
