// Stand-in for Material's dropdown end-icon delegate, which Material keeps package-private.
package com.google.android.material.textfield;

public class l_2 {
    public h_2 d;
    // popup-dirty flag and checked state
    public boolean i, checked;

    public void g(boolean checked) {
        this.checked = checked;
    }
}
