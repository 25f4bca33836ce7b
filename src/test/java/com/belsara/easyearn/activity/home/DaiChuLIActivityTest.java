/*
 * Checks that DaiChuLIActivity, opened from MainActivity's daichuli view, shows the counts from
 * the server, reloads them on each resume and opens a screen from each tab. Tab2 leads back to
 * MainActivity with user 1's token and type 1 and finishes both activities.
 */
package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;
import com.belsara.easyearn.activity.my.JieDanActivity;
import com.belsara.easyearn.activity.my.MyBeiJuBaoActivity;
import com.belsara.easyearn.activity.my.MyJuBaoActivity;
import com.belsara.easyearn.activity.my.XiaoXiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DaiChuLIActivityTest {
    /**
     * Set by the test once the activity exists; text() reads views from it.
     */
    private DaiChuLIActivity screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void countsShowOnEveryResumeAndTabsOpenTheirScreens() throws Exception {
        Backend.signIn("13800000001");
        // User 2 publishes a fresh task so that user 1's sign-up below changes the count no matter
        // what other tests left on the server.
        String id = Backend.publish(Backend.USER2, "待处理任务" + System.nanoTime(), "1", "5", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<DaiChuLIActivity> controller =
                Robolectric.buildActivity(DaiChuLIActivity.class, Backend.open(main, R.id.daichuli)).setup();
        screen = controller.get();
        // text5 being filled marks that the server's counts have arrived.
        Backend.waitUntil(() -> text(R.id.text5).length() > 0);

        // User 1 made report 301 and nobody reported user 1's tasks; no job changes reports.
        assertEquals("你有", text(R.id.text4));
        assertEquals("1", text(R.id.xuhao4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl4).getVisibility());
        assertEquals("你没有", text(R.id.text5));
        assertEquals(View.GONE, screen.findViewById(R.id.rl5).getVisibility());
        // Other tests may leave open sign-ups, so the current count is the baseline; a hidden rl1
        // counts as 0, as the hidden rl5 goes with 你没有.
        int open = screen.findViewById(R.id.rl1).getVisibility() == View.VISIBLE ? Integer.parseInt(text(R.id.xuhao1)) : 0;
        Backend.post(Backend.USER1, "/api/Apijob/signUpJpb", "job_id", id);
        controller.pause().resume();
        // For example, a baseline of 2 waits for "3", which only shows if the resume fetched the
        // counts again.
        Backend.waitUntil(() -> text(R.id.xuhao1).equals("" + (open + 1)));
        assertEquals("你有", text(R.id.text1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl1).getVisibility());

        Object[][] tabs = {{R.id.tab1, JieDanActivity.class}, {R.id.tab3, XiaoXiListActivity.class},
                {R.id.tab4, MyJuBaoActivity.class}, {R.id.tab5, MyBeiJuBaoActivity.class}};
        for (Object[] tab : tabs) {
            // Backend.open clicks the tab and returns the intent of the activity that it started.
            assertEquals(((Class<?>) tab[1]).getName(), Backend.open(screen, (Integer) tab[0]).getComponent().getClassName());
        }
        Intent review = Backend.open(screen, R.id.tab2);
        assertEquals(MainActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("token-user-1", review.getStringExtra("token"));
        assertEquals("1", review.getStringExtra("type"));
        // Opening the review tab finishes this screen and the MainActivity it came from.
        assertTrue(screen.isFinishing() && main.isFinishing());
    }
}
