/*
 * Shows the withdrawal records layout; the back row (fan) gets an ActivityClickListener with code
 * 3 and this activity.
 */
package com.belsara.easyearn.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Withdrawal records (started with extra type).
 */
public class TiXianInfoActivity extends AppCompatActivity {

    /**
     * Closes this screen; it takes the clicked view but does not use it.
     */
    public static void onFanClicked(TiXianInfoActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_info);
        findViewById(R.id.fan).setOnClickListener(new ActivityClickListener(3, this));
    }
}
