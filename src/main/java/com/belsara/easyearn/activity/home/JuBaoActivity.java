package com.belsara.easyearn.activity.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Feedback page for a task, opened from the task detail menu ("问题反馈") with extra id.
 */
public class JuBaoActivity extends AppCompatActivity {

    /**
     * Back row handler, called through ActivityClickListener.
     */
    public static void onBackClicked(JuBaoActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_bao);
        findViewById(R.id.fan).setOnClickListener(new ActivityClickListener(2, this));
    }
}
