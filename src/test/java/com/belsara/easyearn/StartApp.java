package com.belsara.easyearn;

import com.belsara.easyearn.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README): starts the stand-in server, signs in, launches App and MainActivity
 * under Robolectric and prints the texts that the home tab shows once the server has answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend.signIn(System.getProperty("phone", "13800000001"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        Backend.waitUntil(() -> System.currentTimeMillis() > end);
        System.out.println("---- screen ----\n" + Backend.screen(activity) + "----------------");
    }
}
