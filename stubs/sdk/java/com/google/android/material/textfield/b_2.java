// Stand-in for Material's end-icon holder, which Material keeps package-private.
package com.google.android.material.textfield;

public class b_2 {
    // the end-icon delegate
    public Object b;
}
