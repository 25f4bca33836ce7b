/*
 * Shows the top-up layout and gives the back row (fan) an ActivityClickListener built with code 1
 * and this activity.
 */
package com.belsara.easyearn.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Top-up.
 */
public class ChongZhiActivity extends AppCompatActivity {

    /**
     * Closes the page; the clicked view is not used.
     */
    public static void finishFromClick(ChongZhiActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        findViewById(R.id.fan).setOnClickListener(new ActivityClickListener(1, this));
    }
}
