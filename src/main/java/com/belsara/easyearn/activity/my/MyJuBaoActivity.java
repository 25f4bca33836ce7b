/*
 * Shows the report list layout; the back row (fan) uses an anonymous listener that finishes this
 * activity directly, not an ActivityClickListener.
 */
package com.belsara.easyearn.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Reports I made, opened from the pending screen (DaiChuLIActivity tab4).
 */
public class MyJuBaoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ju_bao);
        // The anonymous class holds this activity, so its finish call closes this screen.
        findViewById(R.id.fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
