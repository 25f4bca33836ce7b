/*
 * Shows the profile-editing layout; the back row (fan) gets an ActivityClickListener with code 4
 * and this activity.
 */
package com.belsara.easyearn.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Edit my profile.
 */
public class UpdateMyActivity extends AppCompatActivity {

    /**
     * Finishes the given activity and ignores the view.
     */
    public static void onFanClicked(UpdateMyActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_my);
        findViewById(R.id.fan).setOnClickListener(new ActivityClickListener(4, this));
    }
}
