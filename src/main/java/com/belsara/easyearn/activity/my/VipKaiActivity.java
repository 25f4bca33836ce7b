/*
 * Shows the membership layout and passes the back row (fan) an ActivityClickListener with code 5
 * and this activity.
 */
package com.belsara.easyearn.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Membership (VIP) page.
 */
public class VipKaiActivity extends AppCompatActivity {

    /**
     * Static back handler that finishes the given activity; the view is unused.
     */
    public static void onFanClick(VipKaiActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_kai);
        findViewById(R.id.fan).setOnClickListener(new ActivityClickListener(5, this));
    }
}
