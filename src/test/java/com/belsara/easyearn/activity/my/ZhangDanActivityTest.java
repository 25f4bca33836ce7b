/*
 * Checks the income bill screen against the live backend. The test first fetches page 1 (size 20)
 * of income bills straight from the API. It then opens ZhangDanActivity and compares the first
 * row's name, its "+"-prefixed amount and its red colour with the newest bill. Next it pulls to
 * refresh, scrolls to the last row and fires the list's scroll listener as idle to ask for the
 * next page. The total from the direct query decides whether a second page or an end-of-list toast
 * is expected.
 */
package com.belsara.easyearn.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;


import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZhangDanActivityTest {
    @Test
    public void incomeBillListsPlusAmountsAndRefreshes() throws Exception {
        Backend.signIn("13800000001");
        JsonObject bills = Backend.post(Backend.USER1, "/api/Apicurl/srList", "page", "1", "size", "20")
                .getAsJsonObject("data");
        JsonObject newest = bills.getAsJsonArray("data").get(0).getAsJsonObject();
        int total = bills.get("total").getAsInt();

        ZhangDanActivity activity = Robolectric.buildActivity(ZhangDanActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        Backend.waitUntil(() -> list.getChildCount() > 0);
        TextView money = list.getChildAt(0).findViewById(R.id.money);
        assertEquals(newest.get("name").getAsString(), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("+" + newest.get("money").getAsString(), money.getText().toString());
        // 0xFFFF0000 is opaque red, the colour income amounts are drawn in.
        assertEquals(0xFFFF0000, money.getCurrentTextColor());

        Backend.pullToRefresh(list, activity.findViewById(R.id.swipeRefreshLayout));
        // Waiting for layout as well as the count matters because setSelection and
        // getLastVisiblePosition act on laid-out children; with a total of 7 this waits for 7
        // rows.
        Backend.waitUntil(() -> list.getAdapter().getCount() == Math.min(total, 20) && !list.isLayoutRequested());
        list.setSelection(list.getCount() - 1);
        Backend.waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // Robolectric does not scroll by itself, so the private listener field is read and called
        // directly to start paging.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // With a total of 25 the list must grow to 25 rows; with 12 there is no next page, and the
        // end-of-list toast is expected instead.
        if (total > 20) {
            Backend.waitUntil(() -> list.getAdapter().getCount() == Math.min(total, 40));
        } else {
            assertEquals("已经到最底了", ShadowToast.getTextOfLatestToast());
        }
    }
}
