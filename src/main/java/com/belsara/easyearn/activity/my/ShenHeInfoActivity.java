/*
 * Shows the review-detail layout and closes it when the back row (fan) is tapped.
 */
package com.belsara.easyearn.activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * One submission under review (started with extra bean).
 */
public class ShenHeInfoActivity extends AppCompatActivity {

    /**
     * Static helper that dismisses the given dialog; the view argument is ignored, so it fits any
     * handler that passes a dialog and the clicked view.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_he_info);
        findViewById(R.id.fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
