/*
 * Shows the withdrawal rules layout and gives the back row (fan) an ActivityClickListener built
 * with code 2 and this activity.
 */
package com.belsara.easyearn.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belsara.easyearn.R;

/**
 * Withdrawal rules.
 */
public class TiXianGuiZeActivity extends AppCompatActivity {

    /**
     * Finishes the activity; the view argument is unused.
     */
    public static void onBackClick(TiXianGuiZeActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_gui_ze);
        findViewById(R.id.fan).setOnClickListener(new ActivityClickListener(2, this));
    }
}
