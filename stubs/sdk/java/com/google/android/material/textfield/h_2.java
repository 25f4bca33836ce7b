// Stand-in for Material's dropdown text watcher, which Material keeps package-private.
package com.google.android.material.textfield;

import android.text.TextWatcher;

public abstract class h_2 implements TextWatcher {
    public l_2 b;
}
