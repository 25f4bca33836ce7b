/*
 * Opens the task list screen through the home tab's shortcuts and checks its rows against the
 * server. The lv1 section must show its title and a first tab of 注册 rows, and a tapped tab reloads
 * the list with that class and marks itself in blue. A row tap opens the task detail with the
 * task's id. The more section is paged to the end-of-list toast, compared with the server's total,
 * and pulled back to a 20-row first page. The fields are set by open(), which waits for that first
 * full page.
 */
package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ProjectListActivityTest {
    private ProjectListActivity screen;
    private ListView list;

    /** Opens the section from the home tab's shortcut. */
    private void open(int shortcut) throws Exception {
        // More than 20 tasks are seeded so the first page is full and paging has more to load.
        Backend.moreThan20();
        Backend.touchMode();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = Robolectric.buildActivity(ProjectListActivity.class, Backend.open(main, shortcut)).setup().get();
        list = screen.findViewById(R.id.listview);
        Backend.waitUntil(() -> list.getCount() == 20);
    }

    /**
     * True only when there are laid-out rows and every one shows className; an empty list gives
     * false, so a wait on it also waits for rows, and rows not laid out are never checked.
     */
    private boolean allRowsShow(String className) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!((TextView) list.getChildAt(i).findViewById(R.id.class_name)).getText().toString().equals(className)) {
                return false;
            }
        }
        return list.getChildCount() > 0;
    }

    @Test
    public void sectionListsPageOneTabsReloadTheirClassAndARowOpensItsTask() throws Exception {
        Backend.signIn("13800000001");
        String label = "关注任务" + System.nanoTime();
        // Published with class "3", the task is expected among the rows of the third tab, 关注.
        String id = Backend.publish(Backend.USER2, label, "3", "5", "");
        open(R.id.lv1);
        assertEquals("首发新单", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The lv1 section opens on its first tab, so every laid-out row shows the 注册 class.
        assertTrue(allRowsShow("注册"));

        TextView tab3 = screen.findViewById(R.id.text3);
        tab3.performClick();
        Backend.waitUntil(() -> allRowsShow("关注"));
        assertEquals(Color.parseColor("#2B7AFB"), tab3.getCurrentTextColor());
        // If the new task's row is not laid out, nothing starts and the lines after the loop fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Backend.rowLabel(list.getChildAt(i)).equals(label)) {
                list.getChildAt(i).performClick();
            }
        }
        Intent task = shadowOf(screen).getNextStartedActivity();
        assertEquals(RenWuInfoActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(id, task.getStringExtra("id"));
    }

    @Test
    public void scrollingPagesToTheEndThenSaysSoAndPullingStartsOver() throws Exception {
        Backend.signIn("13800000001");
        open(R.id.more);
        // As on the home tab, each pass scrolls and waits for more rows or any toast, stopping
        // only at the end-of-list text.
        while (!"已经到最底了".equals(ShadowToast.getTextOfLatestToast())) {
            int shown = list.getCount();
            Backend.scrollToEnd(list);
            Backend.waitUntil(() -> list.getCount() > shown || ShadowToast.getTextOfLatestToast() != null);
        }
        // The expected count is the server's total for the classList query with type 1 and
        // sy_label 0, asked with page size 1 only for that total.
        assertEquals(Backend.post(Backend.USER1, "/api/Apijob/classList", "page", "1", "size", "1", "type", "1", "sy_label", "0")
                .getAsJsonObject("data").get("total").getAsInt(), list.getCount());

        String label = "刷新任务" + System.nanoTime();
        Backend.publish(Backend.USER2, label, "1", "5", "");
        // Pulling to refresh must return to one 20-row page with the just-published task on top.
        Backend.pullToRefresh(list, screen.findViewById(R.id.swipeRefreshLayout));
        Backend.waitUntil(() -> list.getCount() == 20 && Backend.rowLabel(list.getChildAt(0)).equals(label));
    }
}
