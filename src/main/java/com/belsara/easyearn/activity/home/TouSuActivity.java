/*
 * Shows the activity_tou_su layout; the screen attaches no listeners or data of its own.
 */
package com.belsara.easyearn.activity.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

public class TouSuActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_su);
    }
}
