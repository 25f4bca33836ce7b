/*
 * Inflates the invite layout; the back row (fan) closes it through an inline listener that calls
 * finish on this activity.
 */
package com.belsara.easyearn.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Invite friends, opened from the home shortcut lv4 and the "me" tab.
 */
public class YaoQingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_qing);
        findViewById(R.id.fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
