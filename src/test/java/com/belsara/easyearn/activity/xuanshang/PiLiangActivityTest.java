/*
 * Tests the batch review screen for a task's submissions. Each test publishes a new task as USER1
 * under a nanoTime-suffixed label so runs never share a task. USER2 then signs up and submits.
 * open() starts PiLiangActivity and waits until its latest dialog has closed before the buttons
 * are touched. The tests press select, approve (comit) and reject (jujue), check the toasts, and
 * read the stored result back through submission(). The last test keeps an ActivityController so
 * it can pause and resume the screen.
 */
package com.belsara.easyearn.activity.xuanshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PiLiangActivityTest {
    /**
     * Step type and content passed to Backend.publish: one step with an image file.
     */
    private static final String[] STEPS = {"5", "step_example.png"};

    @Test
    public void approvingTheSelectedSubmissionsPassesThemAndPaysTheWorker() throws Exception {
        Backend.signIn("13800000001");
        String label = "批量审核" + System.nanoTime();
        String id = Backend.publish(Backend.USER1, label, "3", STEPS);
        Backend.submit(Backend.USER2, id, Backend.signUp(Backend.USER2, id));
        PiLiangActivity activity = open(id);
        // The screen dump joins visible texts with newlines, so this matches USER2's row with its
        // 0.10 price.
        assertTrue(Backend.screen(activity).contains("老王\n¥0.10\n"));
        assertTrue(Backend.screen(activity).contains("审核中\n"));

        // One click selects every row and flips the button's label to 反选.
        activity.findViewById(R.id.select).performClick();
        assertTrue(Backend.screen(activity).contains("反选\n"));
        activity.findViewById(R.id.comit).performClick();
        Backend.waitUntil(activity::isFinishing);

        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        // After approval the submission's status reads "3"; the rejection test expects "4".
        assertEquals("3", submission(id).get("status").getAsString());
        // A size of 1000 puts the new income entry on the one page however many bills USER2
        // already has.
        assertTrue(Backend.post(Backend.USER2, "/api/Apicurl/srList", "page", "1", "size", "1000").toString()
                .contains("任务收入-" + label));
    }

    @Test
    public void reviewNeedsRowsATickAndARejectReason() throws Exception {
        Backend.signIn("13800000001");
        // A task with no submissions cannot be selected, and the screen answers with a toast.
        PiLiangActivity empty = open(Backend.publish(Backend.USER1, "无人提交" + System.nanoTime(), "3", STEPS));
        empty.findViewById(R.id.select).performClick();
        assertEquals("暂无数据可选择", ShadowToast.getTextOfLatestToast());

        String id = Backend.publish(Backend.USER1, "驳回审核" + System.nanoTime(), "3", STEPS);
        Backend.submit(Backend.USER2, id, Backend.signUp(Backend.USER2, id));
        PiLiangActivity activity = open(id);
        activity.findViewById(R.id.select).performClick();
        // A second click undoes the first, leaving the label 全选 and no row ticked, so both actions
        // must refuse.
        activity.findViewById(R.id.select).performClick();
        assertTrue(Backend.screen(activity).contains("全选\n"));
        activity.findViewById(R.id.comit).performClick();
        assertEquals("请选择至少一项", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.jujue).performClick();
        assertEquals("请选择至少一项", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) activity.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.cb_select).performClick();
        activity.findViewById(R.id.jujue).performClick();
        // Confirming the reject dialog with an empty reason is refused; the next click opens a
        // fresh dialog for the real reason.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.jujue).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.data)).setText("截图不清晰");
        dialog.findViewById(R.id.confirm).performClick();
        Backend.waitUntil(activity::isFinishing);

        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
        JsonObject submission = submission(id);
        // Status and reason are joined so one assert shows both on a mismatch.
        assertEquals("4|截图不清晰", submission.get("status").getAsString() + "|" + submission.get("reason").getAsString());
    }

    @Test
    public void comingBackToTheReloadedListDropsTheEarlierPicks() throws Exception {
        Backend.signIn("13800000001");
        String id = Backend.publish(Backend.USER1, "返回审核" + System.nanoTime(), "3", STEPS);
        Backend.submit(Backend.USER2, id, Backend.signUp(Backend.USER2, id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PiLiangActivity.class).putExtra("id", id);
        ActivityController<PiLiangActivity> screen = Robolectric.buildActivity(PiLiangActivity.class, intent).setup();
        // The loading dialog must close before the select click, or there would be no rows to
        // pick.
        Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.get().findViewById(R.id.select).performClick();

        // Pausing and resuming reloads the list, and the earlier select-all must not survive it.
        screen.pause().resume(); // back from a submission's own page
        Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Backend.screen(screen.get()).contains("全选\n"));
        screen.get().findViewById(R.id.comit).performClick();
        assertEquals("请选择至少一项", ShadowToast.getTextOfLatestToast());
    }

    /** The task's only submission, in any state, as the publisher sees it. */
    private static JsonObject submission(String id) throws Exception {
        // An empty status asks for submissions of every state, so an approved or rejected one is
        // still found.
        return Backend.post(Backend.USER1, "/api/Apicontent/shList", "job_id", id, "status", "")
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The screen for this task once its submissions in review are listed. */
    private static PiLiangActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PiLiangActivity.class).putExtra("id", id);
        PiLiangActivity activity = Robolectric.buildActivity(PiLiangActivity.class, intent).setup().get();
        // setup() returns while the list is still loading, so buttons are only safe to press once
        // the latest dialog is gone.
        Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }
}
