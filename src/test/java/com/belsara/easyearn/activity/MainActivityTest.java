package com.belsara.easyearn.activity;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void homeTabShowsTheServersTasksAndMyTabTheUsersName() throws Exception {
        Backend.signIn("13800000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // waitUntil runs the main looper between checks so the app's network reply gets handled,
        // and fails after 15 seconds.
        Backend.waitUntil(() -> Backend.screen(activity).contains("快手关注作者"));

        activity.findViewById(R.id.layout_c).performClick();
        Backend.waitUntil(() -> Backend.screen(activity).contains("小明"));
    }
}
