/*
 * Tests the publisher's bill screen opened with type "1". It has a reward tab (tab1) and a deposit
 * tab (tab2). The first test publishes a task as USER2 and checks that its entry appears only
 * under tab1, while a +100.00 deposit top-up appears only under tab2. The second test switches to
 * tab2 before the activity starts, so the tab1 reply comes back after the switch and must not be
 * drawn. A pull-to-refresh on tab2 must then still show deposit entries.
 */
package com.belsara.easyearn.activity.xuanshang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class XzhangDanActivityTest {
    @Test
    public void tabsListTheRewardAndTheDepositBills() throws Exception {
        Backend.signIn("13800000002");
        String label = "账单任务" + System.nanoTime();
        Backend.publish(Backend.USER2, label, "3", "5", "step_example.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XzhangDanActivity.class).putExtra("type", "1");
        XzhangDanActivity activity = Robolectric.buildActivity(XzhangDanActivity.class, intent).setup().get();

        Backend.waitUntil(() -> Backend.screen(activity).contains("发布任务-" + label + "\n"));
        // After the back button, the title and the two tab labels, the first row is the new
        // publish entry, so the newest bill is listed first.
        assertTrue(Backend.screen(activity).startsWith("返回\n悬赏账单\n悬赏账单\n保证金账单\n发布任务-" + label + "\n"));
        // The reward bill is the task total taken from the balance, shown with a minus sign.
        assertTrue(Backend.screen(activity).contains("\n-1.10\n")); // 0.10 x 10 + 10 % fee

        activity.findViewById(R.id.tab2).performClick();
        Backend.waitUntil(() -> Backend.screen(activity).contains("保证金充值\n"));
        assertTrue(Backend.screen(activity).contains("\n+100.00\n"));
        assertFalse(Backend.screen(activity).contains(label));

        activity.findViewById(R.id.tab1).performClick();
        Backend.waitUntil(() -> Backend.screen(activity).contains(label));
        assertFalse(Backend.screen(activity).contains("保证金充值"));
    }

    @Test
    public void theTabLeftBeforeItsReplyStaysOutAndRefreshRedrawsInTime() throws Exception {
        Backend.signIn("13800000002");
        String label = "换页账单" + System.nanoTime();
        Backend.publish(Backend.USER2, label, "3", "5", "step_example.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XzhangDanActivity.class).putExtra("type", "1");
        // Only create() runs here, so the tab can be switched before start and resume trigger the
        // first load.
        ActivityController<XzhangDanActivity> screen = Robolectric.buildActivity(XzhangDanActivity.class, intent).create();
        XzhangDanActivity activity = screen.get();
        activity.findViewById(R.id.tab2).performClick(); // the reward bills have not come yet
        screen.start().resume().visible();
        Backend.waitUntil(() -> Backend.screen(activity).contains("保证金充值\n"));
        Thread.sleep(500);
        // Sleeping and then idling the main looper delivers any late tab1 reply before the check,
        // so the assertFalse sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Backend.screen(activity).contains(label));

        ListView list = activity.findViewById(R.id.listview);
        Backend.pullToRefresh(list, activity.findViewById(R.id.swipeRefreshLayout));
        // After refresh the list must again show deposit entries rather than reward ones.
        Backend.waitUntil(() -> Backend.screen(activity).contains("保证金充值\n"));
    }
}
