// Stand-in for Material's clear-text end-icon delegate, which Material keeps package-private.
package com.google.android.material.textfield;

import android.text.TextWatcher;

public class e_2 {
    public TextWatcher d;
}
