/*
 * Builds the power and logarithm tables once in the constructor, so multiplying becomes two
 * lookups; add only reduces the plain sum.
 */
package modulus;

import app.ui.MultiTypeHolder;

// Arithmetic in GF(929), the PDF417 error-correction field, with generator 3.
public final class ModulusGF {
  private final int[] exp = new int[929];
  private final int[] log = new int[929];
  public final MultiTypeHolder zero;

  public ModulusGF() {
    for (int i = 0, x = 1; i < 929; i++, x = x * 3 % 929) exp[i] = x;
    // Powers of 3 repeat after 928 steps, so 928 entries fill every nonzero log; log[0] stays
    // unset.
    for (int i = 0; i < 928; i++) log[exp[i]] = i;
    zero = new MultiTypeHolder(this, new int[] {0});
  }

  public int add(int a, int b) {
    return (a + b) % 929;
  }

  public int multiply(int a, int b) {
    // Zero is handled apart because it has no logarithm; otherwise 3 times 9 gives exp[(1 + 2) %
    // 928] = 27.
    return a == 0 || b == 0 ? 0 : exp[(log[a] + log[b]) % 928];
  }
}
