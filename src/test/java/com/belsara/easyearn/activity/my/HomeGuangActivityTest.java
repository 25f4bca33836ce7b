/*
 * Exercises the pinned-slot screens. One test buys an empty slot for a freshly published task,
 * opens it, finds it on the home list and then replaces it through ZhiHuanActivity. Two more cover
 * a site with no slots at all and a user holding none. The pick helper answers the task picker
 * that both the buy and the replace flows open, and it fails when the wanted label is not offered.
 * The tall screen qualifier lets more rows be laid out as children, and the tests only inspect
 * laid-out children.
 */
package com.belsara.easyearn.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;
import com.belsara.easyearn.activity.home.RenWuInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Slots are bought as user 2 only (there are three free slots, each held 24 h), so user 1 holds
 * none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class HomeGuangActivityTest {
    /** Picks the entry with this text in the shown "选择需要置顶任务" picker. */
    private static void pick(String label) {
        // The latest dialog is taken to be the picker, so a cast failure means some other dialog
        // was shown last.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = picker.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // An entry matches only when its toString() equals the label exactly.
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    @Test
    public void buyingAnEmptySlotPinsMyTaskAndItsTaskCanBeReplaced() throws Exception {
        Backend.signIn("13800000002");
        String label = "置顶测试" + System.nanoTime();
        // The task is published as USER2 while signed in with the second number, matching the
        // class rule that only user 2 buys slots.
        String job = Backend.publish(Backend.USER2, label, "1", "4", "x");

        HomeGuangActivity activity = Robolectric.buildActivity(HomeGuangActivity.class).setup().get();
        RecyclerView slots = activity.findViewById(R.id.recycler);
        // The price line appearing shows that the slot list has loaded.
        Backend.waitUntil(() -> Backend.screen(activity).contains("当前价格:20.00元"));
        View empty = null;
        // The empty slot is the first laid-out child whose R.id.rv2 view is visible, and the loop
        // stops as soon as one is found.
        for (int i = 0; i < slots.getChildCount() && empty == null; i++) {
            if (slots.getChildAt(i).findViewById(R.id.rv2).getVisibility() == View.VISIBLE) {
                empty = slots.getChildAt(i);
            }
        }
        assertNotNull("no empty slot left", empty);
        // The adapter position is kept instead of the child view, because rows can be rebound
        // after the purchase; the position also names the slot in the replace list below.
        int slot = slots.getChildAdapterPosition(empty);
        // An empty slot's text must be only an amount such as 20.00元 followed by one line end.
        assertTrue(Backend.texts(empty), Backend.texts(empty).matches("\\d+\\.\\d\\d元\n"));

        empty.findViewById(R.id.xuni).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        pick(label);
        // The slot is looked up by position on every check, because its view holder may be gone or
        // replaced while the list refreshes.
        Backend.waitUntil(() -> slots.findViewHolderForAdapterPosition(slot) != null
                && Backend.texts(slots.findViewHolderForAdapterPosition(slot).itemView).contains(label));
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
        slots.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.rv).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenWuInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(job, opened.getStringExtra("id"));

        // A new home activity must list the pinned task among its R.id.recycler rows.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup pinned = home.findViewById(R.id.recycler);
        Backend.waitUntil(() -> Backend.row(pinned, label) != null);

        String other = "置换测试" + System.nanoTime();
        Backend.publish(Backend.USER2, other, "1", "4", "x");
        activity.findViewById(R.id.zhihuan).performClick();
        ZhiHuanActivity mine = Robolectric.buildActivity(ZhiHuanActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup list = mine.findViewById(R.id.recycler);
        // Slot positions count from 0 while the replace rows count from 1, so slot 0 appears as
        // "1号位置换".
        String replace = (slot + 1) + "号位置换";
        Backend.waitUntil(() -> Backend.row(list, replace) != null);
        assertTrue(Backend.texts(Backend.row(list, replace)).contains(label));
        assertEquals(View.VISIBLE, Backend.row(list, replace).findViewById(R.id.bao).getVisibility());
        Backend.row(list, replace).findViewById(R.id.zhihuan).performClick();
        // The replace click first opens a dialog, and its R.id.tijiao button leads on to the same
        // picker used for buying.
        ShadowDialog.getLatestDialog().findViewById(R.id.tijiao).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        pick(other);
        Backend.waitUntil(() -> Backend.row(list, replace) != null && Backend.texts(Backend.row(list, replace)).contains(other));
        assertEquals("置换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSiteWithoutSlotsShowsNoPrice() throws Exception {
        Backend.signIn("13800000001");
        // Backend.state gives the live slot list, so clearing it changes what the screen loads;
        // the finally block restores it so later tests still find the slots.
        List<Object> slots = Backend.state("slots");
        List<Object> kept = new ArrayList<>(slots);
        slots.clear();
        try {
            HomeGuangActivity activity = Robolectric.buildActivity(HomeGuangActivity.class).setup().get();
            // The loading dialog closing marks the reply as handled.
            Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        } finally {
            slots.addAll(kept);
        }
    }

    @Test
    public void noSlotOfMineShowsTheEmptyView() throws Exception {
        Backend.signIn("13800000001");
        // User 1 holds no slot (see the class comment), so the R.id.rvwu empty view must appear.
        ZhiHuanActivity activity = Robolectric.buildActivity(ZhiHuanActivity.class).setup().get();
        Backend.waitUntil(() -> activity.findViewById(R.id.rvwu).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
