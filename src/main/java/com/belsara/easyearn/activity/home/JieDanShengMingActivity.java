/*
 * Shows a fixed screen that its fan control closes. onCreate sets the layout and attaches an
 * ActivityClickListener built with 1 and this activity to fan.
 */
package com.belsara.easyearn.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

public class JieDanShengMingActivity extends AppCompatActivity {
    private LinearLayout fan;

    /**
     * Static entry that lets other code run the fan action, which finishes the given activity.
     */
    public static void handleFanClick(JieDanShengMingActivity activity, View view) {
        activity.onFanClick(view);
    }

    private void onFanClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_jie_dan_sheng_ming);
        fan = (LinearLayout) findViewById(R.id.fan);
        fan.setOnClickListener(new ActivityClickListener(1, this));
    }
}
