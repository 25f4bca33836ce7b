package com.belsara.easyearn.activity.xuanshang;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

public class FaDanActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_dan);
    }

    // Time-picker item callbacks called by DialogClickListener; this screen's views and
    // pickers are not in this package, so there is nothing to set.
    static void onEndTimePicked(FaDanActivity activity, DialogInterface dialog, int which) {
    }

    static void onIntervalPicked(FaDanActivity activity, DialogInterface dialog, int which) {
    }

    static void onStartTimePicked(FaDanActivity activity, DialogInterface dialog, int which) {
    }
}
