// Stand-in for Material's password-toggle end-icon delegate, which Material keeps package-private.
package com.google.android.material.textfield;

public class p_2 {
    public h_2 d;
}
