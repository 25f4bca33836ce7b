/*
 * Drives the search screen under Robolectric against the test backend. Each test signs in, opens
 * search with the intent Backend.open builds from a freshly set-up MainActivity, types into the
 * search field and clicks the search button. It then checks the result list, the activity started
 * from a row, or the toast. The open and search helpers share the screen and rows fields, so open
 * must run before search or before any read of rows.
 */
package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;
import com.belsara.easyearn.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity screen;
    private RecyclerView rows;

    /** Opens search from the home tab. */
    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SearchActivity is started with the intent Backend.open returns for main and R.id.sousuo,
        // not with a blank intent.
        screen = Robolectric.buildActivity(SearchActivity.class, Backend.open(main, R.id.sousuo)).setup().get();
        rows = screen.findViewById(R.id.recycler2);
    }

    private void search(String text) {
        ((EditText) screen.findViewById(R.id.searchtext)).setText(text);
        screen.findViewById(R.id.search).performClick();
    }

    @Test
    public void typedTextShowsTheMatchingTaskWhichOpens() throws Exception {
        Backend.signIn("13800000001");
        // nanoTime makes the label unique, so only the task published here can match, and the
        // count can be exactly 1 even when earlier tasks with the same prefix exist.
        String label = "搜索任务" + System.nanoTime();
        String id = Backend.publish(Backend.USER2, label, "1", "5", "");
        open();
        search(label);
        // Results arrive asynchronously, so the wait ends only once the RecyclerView has laid out
        // a first row.
        Backend.waitUntil(() -> rows.getChildCount() > 0);

        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(label, Backend.rowLabel(rows.getChildAt(0)));
        rows.getChildAt(0).performClick();
        // The row click must have started the task detail screen, carrying the published task's id
        // as the "id" extra.
        Intent task = shadowOf(screen).getNextStartedActivity();
        assertEquals(RenWuInfoActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(id, task.getStringExtra("id"));
    }

    @Test
    public void emptySearchShowsEveryTaskDownToTheOldest() throws Exception {
        Backend.signIn("13800000001");
        open();
        search("");
        Backend.waitUntil(() -> rows.getChildCount() > 0);

        // Scrolling to the last adapter position brings the oldest task into view, and the last
        // laid-out child must then carry the oldest seeded task's label.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Backend.waitUntil(() -> true);
        assertEquals("抖音极速版新用户注册", Backend.rowLabel(rows.getChildAt(rows.getChildCount() - 1)));
    }

    @Test
    public void aRefusedSearchShowsTheServersMsg() throws Exception {
        Backend.signIn("13800000001");
        open();
        // The session id is replaced after open() but before searching, so only the search request
        // itself is refused.
        App.getContext().setSessionid("expired-session");
        search("快手");
        Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // A refused search never sets an adapter, so getAdapter stays null.
        assertEquals(null, rows.getAdapter());
    }
}
