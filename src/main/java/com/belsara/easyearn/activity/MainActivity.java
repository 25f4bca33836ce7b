/*
 * Adds both tab fragments once to the same frame with the "me" tab hidden. Each tab click hides
 * one fragment and shows the other instead of replacing them, so each keeps its views and state.
 * The selected tab's label turns blue and the other turns grey. A session token from the launch
 * intent is stored before the layout is built.
 */
package com.belsara.easyearn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.HomeFragment;
import com.belsara.easyearn.activity.my.MyFragment;
import com.belsara.easyearn.util.App;

/**
 * The launcher: hosts the home and "me" tabs. getInstance returns the live instance.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only by the same instance; it is null before
     * creation and after destruction.
     */
    private static MainActivity instance;
    private RelativeLayout layoutA;
    private RelativeLayout layoutC;
    private TextView textA;
    private TextView textC;
    private final HomeFragment homeFragment = new HomeFragment();
    private final MyFragment myFragment = new MyFragment();

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        String token = getIntent().getStringExtra("token");
        // Without the extra, the stored session is left unchanged.
        if (token != null) {
            App.getContext().setSessionid(token);
        }
        setContentView(R.layout.activity_main);
        layoutA = findViewById(R.id.layout_a);
        layoutC = findViewById(R.id.layout_c);
        textA = findViewById(R.id.text_a);
        textC = findViewById(R.id.text_c);
        layoutA.setOnClickListener(this);
        layoutC.setOnClickListener(this);
        // Hiding myFragment in the same transaction means only the home tab shows at launch.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, homeFragment).add(R.id.frame, myFragment).hide(myFragment).commit();
        textA.setTextColor(Color.parseColor("#2B7AFB"));
    }

    @Override
    public void onClick(View v) {
        // Any click that does not come from layout_a is treated as the "me" tab, layout_c.
        boolean home = v.getId() == R.id.layout_a;
        Fragment shown = home ? homeFragment : myFragment;
        Fragment hidden = home ? myFragment : homeFragment;
        getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
        textA.setTextColor(Color.parseColor(home ? "#2B7AFB" : "#333333"));
        textC.setTextColor(Color.parseColor(home ? "#333333" : "#2B7AFB"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check stops an older instance, destroyed after a newer one was created, from
        // clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
    }
}
