package com.belsara.easyearn.activity.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Disclaimer page, opened from the task detail menu ("免责声明").
 */
public class MianZeActivity extends AppCompatActivity {

    /**
     * Back row handler, called through ActivityClickListener.
     */
    public static void onBackClicked(MianZeActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mian_ze);
        findViewById(R.id.fan).setOnClickListener(new ActivityClickListener(3, this));
    }
}
