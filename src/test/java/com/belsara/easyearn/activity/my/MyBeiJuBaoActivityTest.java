/*
 * Checks the list of reports made against the signed-in user. The seeded report loads, and a pull
 * to refresh reloads it as the single item. An idle scroll state then shows the end-of-list toast.
 * Tapping the row opens JuBaoInfoActivity, which must show the report's fields, and its image
 * opens a zoom dialog.
 */
package com.belsara.easyearn.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;


import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyBeiJuBaoActivityTest {
    @Test
    public void reportsAgainstMeRefreshPageAndOpenTheirDetail() throws Exception {
        Backend.signIn("13800000002");
        MyBeiJuBaoActivity activity = Robolectric.buildActivity(MyBeiJuBaoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        Backend.waitUntil(() -> Backend.screen(activity).contains("虚假任务"));
        assertTrue(Backend.screen(activity).contains("抖音极速版新用户注册"));

        Backend.pullToRefresh(list, activity.findViewById(R.id.swipeRefreshLayout));
        Backend.waitUntil(() -> list.getAdapter().getCount() == 1 && !list.isLayoutRequested());
        // The list's own scroll listener is read by reflection and handed an idle state, so its
        // end-of-list check runs without a real scroll.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("已经到最底了", ShadowToast.getTextOfLatestToast());

        // performItemClick at position 0 runs the item click listener as a tap on the first row
        // would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JuBaoInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the very intent the list started, so it receives
        // whatever extras the row passed.
        JuBaoInfoActivity info = Robolectric.buildActivity(JuBaoInfoActivity.class, detail).setup().get();
        Backend.waitUntil(() -> Backend.screen(info).contains("按步骤注册后邀请码无效。"));
        String screen = Backend.screen(info);
        assertTrue(screen, screen.contains("小明\n") && screen.contains("虚假任务\n") && screen.contains("抖音极速版新用户注册\n"));

        info.findViewById(R.id.img).performClick();
        // The newest dialog must be showing and must hold R.id.zoomed_image.
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing() && zoom.findViewById(R.id.zoomed_image) != null);
    }
}
