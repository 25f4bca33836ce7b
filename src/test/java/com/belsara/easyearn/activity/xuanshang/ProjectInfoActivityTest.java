/*
 * Tests the task edit screen. Each test publishes a three-step task under a unique label and opens
 * ProjectInfoActivity through open(), which waits until all three step rows are laid out. step()
 * clicks a button in one row and waits for the relayout, and dialogText() reads a view of the
 * latest dialog. Tests that submit read the task back from getJobInfo and compare the stored
 * fields and steps.
 */
package com.belsara.easyearn.activity.xuanshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectInfoActivityTest {
    /**
     * Three type and content pairs: a link step, an image step and a step with empty content.
     */
    private static final String[] STEPS = {"1", "https://www.example.com/a", "5", "step_example.png", "6", ""};

    @Test
    public void editingMyTaskShowsItAllAndRepublishesTheChange() throws Exception {
        Backend.signIn("13800000001");
        String label = "编辑任务" + System.nanoTime();
        String id = Backend.publish(Backend.USER1, label, "3", STEPS);
        ProjectInfoActivity activity = open(id);

        String screen = Backend.screen(activity);
        // The whole form is checked as one dump; 合计 1.1 is 0.10 x 10 = 1.00 plus the 10 % fee.
        assertTrue(screen, screen.contains("项目名称\n快手\n任务标题\n" + label + "\n任务说明\n按步骤完成并提交。\n接单限时\n72小时\n"
                + "审核限时\n24小时\n重复规则\n每人一次\n每人多次\n每天一次\n3\n悬赏单价\n0.10\n悬赏数量\n10\n合计\n1.1\n"));
        assertTrue(screen, screen.contains("\n1\n步骤1\n") && screen.contains("\n2\n步骤2\n")
                && screen.contains("\n3\n步骤3\n"));
        ((EditText) activity.findViewById(R.id.label)).setText(label + "改");
        // Row 1 is the image step; its dialog is titled 收集截图, and cancelling with quxiao leaves it
        // unchanged.
        step(activity, 1, R.id.update);
        assertEquals("收集截图", dialogText(R.id.title));
        ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();
        // Row 2, the empty-content step, opens the 收集信息 dialog, and the name typed in becomes that
        // step's label.
        step(activity, 2, R.id.update);
        assertEquals("收集信息", dialogText(R.id.title));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("填写微信昵称");
        ShadowDialog.getLatestDialog().findViewById(R.id.queding1).performClick();
        activity.findViewById(R.id.comit).performClick();
        Backend.waitUntil(activity::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject task = Backend.post(Backend.USER1, "/api/Apijob/getJobInfo", "job_id", id).getAsJsonObject("data");
        assertEquals(label + "改", task.get("label").getAsString());
        assertEquals("2", task.get("device").getAsString());
        assertEquals("3", task.get("class_id").getAsString());
        // The four values are joined so a mismatch shows all of them in one message.
        assertEquals("2|3|8|6", task.get("zd_num").getAsString() + "|" + task.get("cf_num").getAsString() + "|"
                + task.get("acc_time").getAsString() + "|" + task.get("sh_time").getAsString());
        // Index 2 is the third stored step, the one edited through the 收集信息 dialog.
        assertEquals("填写微信昵称", task.getAsJsonArray("step").get(2).getAsJsonObject().get("label").getAsString());
    }

    @Test
    public void movingStepsKeepsTheirSortInListOrder() throws Exception {
        Backend.signIn("13800000001");
        String id = Backend.publish(Backend.USER1, "步骤移动" + System.nanoTime(), "3", STEPS);
        ProjectInfoActivity activity = open(id);

        step(activity, 1, R.id.up);        // 步骤2, 步骤1, 步骤3
        step(activity, 1, R.id.down);      // 步骤2, 步骤3, 步骤1
        // The first and last rows refuse to move and only toast, so the order set above stays 步骤2,
        // 步骤3, 步骤1.
        step(activity, 0, R.id.up);
        assertEquals("第一个步骤不能上移哦", ShadowToast.getTextOfLatestToast());
        step(activity, 2, R.id.down);
        assertEquals("最后一个步骤不能下移哦", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.comit).performClick();
        Backend.waitUntil(activity::isFinishing);

        StringBuilder stored = new StringBuilder();
        for (JsonElement step : Backend.post(Backend.USER1, "/api/Apijob/getJobInfo", "job_id", id)
                .getAsJsonObject("data").getAsJsonArray("step")) {
            stored.append(step.getAsJsonObject().get("sort").getAsString()).append(step.getAsJsonObject().get("label").getAsString());
        }
        // Sort is rewritten as 1..3 in list order: 1步骤2, 2步骤3, 3步骤1.
        assertEquals("1步骤22步骤33步骤1", stored.toString());
    }

    @Test
    public void addStepDialogsKeepAStepWithoutTextOrOwnImageOut() throws Exception {
        Backend.signIn("13800000001");
        ProjectInfoActivity activity = open(Backend.publish(Backend.USER1, "步骤添加" + System.nanoTime(), "3", STEPS));
        step(activity, 1, R.id.update); // the screenshot step's image fills the shared image field
        ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();

        for (int type = 0; type < 2; type++) { // a link without its text, then an image step without an upload
            // The add button opens a popup whose list position selects the step type; item 0 and
            // then item 1 are clicked.
            activity.findViewById(R.id.addbu).performClick();
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.popup_list_view)).performItemClick(null, type, type);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText(type == 0 ? "" : "看示例图");
            // queding1 confirms the add dialog, which should reject both attempts.
            ShadowDialog.getLatestDialog().findViewById(R.id.queding1).performClick();
        }
        // The second attempt's toast is the last one; the first attempt's toast has already been
        // replaced.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // Neither attempt added a row, so the list still holds the three published steps.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.listview)).getAdapter().getItemCount());
    }

    private static ProjectInfoActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectInfoActivity.class).putExtra("id", id);
        ProjectInfoActivity activity = Robolectric.buildActivity(ProjectInfoActivity.class, intent).setup().get();
        // The task's steps load after setup(), so row clicks must wait until all three children
        // exist.
        Backend.waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.listview)).getChildCount() == 3);
        return activity;
    }

    /** Taps a button of the step row at this position, then lets the list show the result. */
    private static void step(ProjectInfoActivity activity, int position, int button) throws InterruptedException {
        RecyclerView steps = activity.findViewById(R.id.listview);
        steps.getChildAt(position).findViewById(button).performClick();
        // getChildAt maps to positions only after layout, so the next step() call would hit the
        // wrong row without this wait.
        Backend.waitUntil(() -> !steps.isLayoutRequested());
    }

    private static String dialogText(int view) {
        // Reads from whichever dialog opened last, so call it right after the click that showed
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(view)).getText().toString();
    }
}
