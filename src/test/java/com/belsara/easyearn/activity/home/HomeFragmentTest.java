/*
 * Drives the home tab inside MainActivity against the test backend. It waits for the server-filled
 * pinned grid, pending-count badge, notice and recommended list, then checks that taps open the
 * task detail and each shortcut screen with the expected "flag" extra. The paging test scrolls
 * until the end-of-list toast, compares the row count with the server's total, and pulls to
 * refresh back to a 20-row first page headed by a freshly published task. The last test pauses and
 * resumes the activity and expects the reload to keep the same count of network threads. The
 * fields are filled by startApp, which each test calls after signing in.
 */
package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;
import com.belsara.easyearn.activity.my.YaoQingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class HomeFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View home;
    private ListView list;

    /**
     * Touch mode is set before the activity is built; the home view is the view of the first
     * fragment in MainActivity.
     */
    private void startApp() throws Exception {
        Backend.touchMode();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        list = home.findViewById(R.id.listview);
    }

    @Test
    public void homeTabFillsFromTheServerAndOpensTasksAndShortcuts() throws Exception {
        Backend.signIn("13800000001");
        // The backend is seeded so there is more than one 20-row page; the count of 20 asserted
        // below relies on a full first page.
        Backend.moreThan20();
        String label = "首页任务" + System.nanoTime();
        String id = Backend.publish(Backend.USER2, label, "1", "5", "");
        startApp();
        RecyclerView grid = home.findViewById(R.id.recycler);
        TextView badge = home.findViewById(R.id.xuhao);
        TextView notice = home.findViewById(R.id.gonggao);
        Backend.waitUntil(() -> grid.getChildCount() > 0 && list.getCount() > 0
                && badge.length() > 0 && notice.length() > 0);

        // The badge must equal the "all" count from the same endpoint, fetched here directly as
        // user 1.
        assertEquals(Backend.post(Backend.USER1, "/api/Apicurl/dcl").getAsJsonObject("data").get("all")
                .getAsString(), badge.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.status).getVisibility());
        assertEquals("欢迎使用易赚！新用户完成首个任务即可领取每日奖励。", notice.getText().toString());
        assertEquals(20, list.getCount());
        JsonObject pinned = Backend.post(Backend.USER1, "/api/Apijob/zdList").getAsJsonArray("data")
                .get(0).getAsJsonObject();
        assertEquals(pinned.getAsJsonObject("job").get("label").getAsString(), Backend.rowLabel(grid.getChildAt(0)));
        grid.getChildAt(0).performClick();
        assertEquals(pinned.get("job_id").getAsString(), shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        // Only the row whose label matches the fresh task is clicked; if that row is not laid out,
        // nothing is started and the lines after the loop fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Backend.rowLabel(list.getChildAt(i)).equals(label)) {
                list.getChildAt(i).performClick();
            }
        }
        Intent row = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenWuInfoActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(id, row.getStringExtra("id"));

        // Each entry is shortcut view id, expected target class and expected "flag" extra, where
        // null means the intent carries no flag.
        Object[][] shortcuts = {{R.id.sousuo, SearchActivity.class, null}, {R.id.add, NewTaskActivity.class, null},
                {R.id.more, ProjectListActivity.class, "0"}, {R.id.lv1, ProjectListActivity.class, "1"},
                {R.id.lv2, ProjectListActivity.class, "2"}, {R.id.lv3, ProjectListActivity.class, "3"},
                {R.id.lv4, YaoQingActivity.class, null}, {R.id.lv5, DayActivity.class, null},
                {R.id.daichuli, DaiChuLIActivity.class, null}};
        for (Object[] s : shortcuts) {
            Intent opened = Backend.open(activity, (Integer) s[0]);
            assertEquals(((Class<?>) s[1]).getName(), opened.getComponent().getClassName());
            assertEquals(s[2], opened.getStringExtra("flag"));
        }
    }

    @Test
    public void scrollingPagesToTheEndThenSaysSoAndPullingStartsOver() throws Exception {
        Backend.signIn("13800000001");
        Backend.moreThan20();
        startApp();
        Backend.waitUntil(() -> list.getCount() == 20);

        // Each pass scrolls to the end and waits until more rows arrive or any toast exists; the
        // loop stops only once the latest toast is the end-of-list text.
        while (!"已经到最底了".equals(ShadowToast.getTextOfLatestToast())) {
            int shown = list.getCount();
            Backend.scrollToEnd(list);
            Backend.waitUntil(() -> list.getCount() > shown || ShadowToast.getTextOfLatestToast() != null);
        }
        // Page 1 of size 1 is requested only for its "total", which must equal the rows loaded
        // after paging through everything.
        assertEquals(Backend.post(Backend.USER1, "/api/Apijob/tjList", "page", "1", "size", "1").getAsJsonObject("data")
                .get("total").getAsInt(), list.getCount());

        String label = "刷新任务" + System.nanoTime();
        Backend.publish(Backend.USER2, label, "1", "5", "");
        Backend.pullToRefresh(list, home.findViewById(R.id.swipeRefreshLayout));
        // After the pull the list must be back to one 20-row page with the newest task first.
        Backend.waitUntil(() -> list.getCount() == 20 && Backend.rowLabel(list.getChildAt(0)).equals(label));
    }

    @Test
    public void comingBackReloadsOnTheSameNetworkThreads() throws Exception {
        Backend.signIn("13800000001");
        startApp();
        Backend.waitUntil(() -> list.getCount() > 0);
        long threads = Backend.volleyThreads();
        // Laying the list out first clears any pending layout request, so the check after resume
        // shows that the emptied adapter told the list at once.
        Backend.layout(list);
        controller.pause().resume();
        assertTrue(list.isLayoutRequested()); // the emptied list is told at once
        Backend.waitUntil(() -> list.getCount() > 0);
        // Equal counts show the reload on resume reused the existing network threads instead of
        // starting more.
        assertEquals(threads, Backend.volleyThreads());
    }
}
