/*
 * Tests the accepted-tasks list. A task published by USER2 and signed up for by USER1 shows with
 * its price, opens its detail both from the row and from R.id.tijiao, and can be given up, after
 * which the server reports it as given up. The status tabs each keep only records in their own
 * state. Records are driven into each state through Backend.post before the activity loads, so the
 * list starts with one record of each outcome.
 */
package com.belsara.easyearn.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.RenWuInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class JieDanActivityTest {
    @Test
    public void acceptedTaskOpensAndCanBeGivenUp() throws Exception {
        Backend.signIn("13800000001");
        String label = "放弃测试" + System.nanoTime();
        String job = Backend.publish(Backend.USER2, label, "1", "4", "x");
        Backend.signUp(Backend.USER1, job);

        JieDanActivity activity = Robolectric.buildActivity(JieDanActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.listview);
        Backend.waitUntil(() -> Backend.row(list, label) != null);
        View row = Backend.row(list, label);
        // The row must show the price with two decimals, ¥0.10, followed by a line end.
        assertTrue(Backend.texts(row), Backend.texts(row).contains("¥0.10\n"));

        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenWuInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(job, opened.getStringExtra("id"));
        row.findViewById(R.id.tijiao).performClick();
        // Both the row and its R.id.tijiao button start an activity carrying the task id; the
        // first intent was already taken above, so this reads the second.
        assertEquals(job, shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        row.findViewById(R.id.fangqi).performClick();
        // Giving up completes asynchronously, and the row is looked up again on each check because
        // the list may rebind.
        Backend.waitUntil(() -> Backend.row(list, label) != null && Backend.texts(Backend.row(list, label)).contains("已放弃"));
        // After giving up, the row no longer shows the two action labels one after the other.
        assertFalse(Backend.texts(Backend.row(list, label)).contains("放弃\n提交"));
        // the server's record is given up: the task page offers to sign up again
        assertEquals("3", Backend.post(Backend.USER1, "/api/Apijob/jobInfo", "job_id", job)
                .getAsJsonObject("data").get("userType").getAsString());
    }

    @Test
    public void eachStatusTabListsOnlyRecordsInItsState() throws Exception {
        Backend.signIn("13800000001");
        String label = "状态测试" + System.nanoTime();
        String job = Backend.publish(Backend.USER2, label, "1", "4", "x");
        // Three sign-ups to one task give three records: the first is submitted and approved with
        // status 3, the second submitted and rejected with status 4 and a reason, and the third
        // only submitted, so it stays waiting.
        String passed = Backend.signUp(Backend.USER1, job);
        Backend.post(Backend.USER1, "/api/Apicontent/tjyz", "bm_id", passed, "res", "[]");
        Backend.post(Backend.USER2, "/api/Apicontent/shJob", "user_job_id", passed, "status", "3");
        String rejected = Backend.signUp(Backend.USER1, job);
        Backend.post(Backend.USER1, "/api/Apicontent/tjyz", "bm_id", rejected, "res", "[]");
        Backend.post(Backend.USER2, "/api/Apicontent/shJob", "user_job_id", rejected, "status", "4", "reason", "截图不清晰");
        String waiting = Backend.signUp(Backend.USER1, job);
        Backend.post(Backend.USER1, "/api/Apicontent/tjyz", "bm_id", waiting, "res", "[]");

        JieDanActivity activity = Robolectric.buildActivity(JieDanActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.listview);
        Backend.waitUntil(() -> Backend.row(list, label) != null);
        // The initial list shows all three records in reverse order of creation: waiting,
        // rejected, approved.
        assertEquals("审核中 未通过 已通过 ", statuses(list, label));

        // Expected strings line up with tabs by index: tab2 shows none of these records, tab3 only
        // the waiting one, tab4 the approved one and tab5 the rejected one.
        int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
        String[] shown = {"", "审核中 ", "已通过 ", "未通过 "};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // The loading dialog is taken right after the click, so the wait watches that one
            // dialog close and the list finish its layout.
            Dialog loading = ShadowDialog.getLatestDialog();
            Backend.waitUntil(() -> !loading.isShowing() && !list.isLayoutRequested());
            assertEquals(shown[i], statuses(list, label));
        }
        // After the loop tab5 is still selected, so the row left is the rejected one, and it must
        // show the reason sent with status 4.
        assertTrue(Backend.texts(Backend.row(list, label)).contains("截图不清晰"));
    }

    /** The statuses of the rows showing this label, top to bottom, each followed by a space. */
    private static String statuses(ViewGroup list, String label) {
        // Only laid-out children are read, so rows scrolled off screen are missed. For example,
        // rows waiting then approved give "审核中 已通过 ", and no matching row gives "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Backend.texts(row).contains(label)) {
                out.append(Backend.texts(row.findViewById(R.id.status)).trim()).append(' ');
            }
        }
        return out.toString();
    }
}
