/*
 * Runs the daily-reward screen under Robolectric against the test backend. A task published by
 * user 2 makes one reward due, and the screen is expected to list three reward rows with their
 * money summed in the total. Claiming the due row must show a toast and reload the list with that
 * row's claim button hidden. The second test blanks the money of the first stored reward and
 * expects the total to drop by exactly that amount, then puts the field back.
 */
package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class DayActivityTest {
    @Test
    public void rewardsShowWithTheirTotalAndAClaimReloadsTheRowClaimed() throws Exception {
        Backend.signIn("13800000002");
        // User 2 publishes a task today, so the reward "发布1个任务" is due (once a day).
        Backend.publish(Backend.USER2, "奖励任务" + System.nanoTime(), "1", "5", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The DayActivity intent is the one fired by the home tab's lv5 shortcut, so the screen
        // starts as it would from the app.
        DayActivity day = Robolectric.buildActivity(DayActivity.class, Backend.open(main, R.id.lv5)).setup().get();
        ListView list = day.findViewById(R.id.listview);
        Backend.waitUntil(() -> list.getChildCount() == 3);

        assertTrue(Backend.screen(day).contains("发布1个任务(1/1)\n+0.30元"));
        assertEquals("0.90", ((TextView) day.findViewById(R.id.money)).getText().toString());
        View claim = list.getChildAt(2).findViewById(R.id.status);
        assertEquals(View.VISIBLE, claim.getVisibility());
        claim.performClick();
        // Both conditions must hold, because the toast alone could pass before the reloaded list
        // hides the row's button.
        Backend.waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())
                && list.getChildAt(2).findViewById(R.id.status).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aRewardWithoutMoneyAddsNothingToTheTotal() throws Exception {
        Backend.signIn("13800000002");
        Object reward = Backend.state("rewards").get(0);
        Object was = Backend.set(reward, "money", "");
        try {
            DayActivity day = Robolectric.buildActivity(DayActivity.class).setup().get();
            Backend.waitUntil(() -> ((ListView) day.findViewById(R.id.listview)).getChildCount() == 3);
            // Worked example: if the blanked reward had held 0.30, the expected text is 0.90 -
            // 0.30 = 0.60, so an empty money must count as nothing in the sum.
            assertEquals(new BigDecimal("0.90").subtract(new BigDecimal((String) was)).toPlainString(),
                    ((TextView) day.findViewById(R.id.money)).getText().toString());
        } finally {
            // Restored in finally so a failed assertion still leaves the shared backend state as
            // seeded.
            Backend.set(reward, "money", was);
        }
    }

}
