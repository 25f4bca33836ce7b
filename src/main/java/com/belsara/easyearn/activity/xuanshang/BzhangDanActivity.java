/*
 * Inflates the activity_bzhang_dan layout when created, and offers finishOnClick, a static click
 * handler that closes the given screen; the View argument is ignored.
 */
package com.belsara.easyearn.activity.xuanshang;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Deposit bill.
 */
public class BzhangDanActivity extends AppCompatActivity {

    public static void finishOnClick(BzhangDanActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bzhang_dan);
    }
}
