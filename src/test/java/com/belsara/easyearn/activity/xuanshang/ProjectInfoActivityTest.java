package com.belsara.easyearn.activity.xuanshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectInfoActivityTest {
    private static final String STEPS = "[{\"label\":\"打开链接\",\"res\":\"https://www.example.com/a\",\"sort\":\"1\",\"type\":\"1\"},"
            + "{\"label\":\"上传截图\",\"res\":\"step_example.png\",\"sort\":\"2\",\"type\":\"5\"},"
            + "{\"label\":\"填写昵称\",\"res\":\"\",\"sort\":\"3\",\"type\":\"6\"}]";

    @Test
    public void editingMyTaskShowsItAllAndRepublishesTheChange() throws Exception {
        Backend.signIn("13800000001");
        String label = "编辑任务" + System.nanoTime();
        String id = StandIn.publish(StandIn.USER1, label, STEPS);
        ProjectInfoActivity activity = open(id);

        String screen = Backend.screen(activity);
        assertTrue(screen, screen.contains("项目名称\n快手\n任务标题\n" + label + "\n任务说明\n测试说明\n接单限时\n2小时\n"
                + "审核限时\n6小时\n重复规则\n每人一次\n每人多次\n每天一次\n3\n悬赏单价\n0.20\n悬赏数量\n2\n合计\n0.44\n"));
        assertTrue(screen, screen.contains("\n1\n打开链接\n") && screen.contains("\n2\n上传截图\n")
                && screen.contains("\n3\n填写昵称\n"));
        ((EditText) activity.findViewById(R.id.label)).setText(label + "改");
        step(activity, 1, R.id.update);
        assertEquals("收集截图", dialogText(R.id.title));
        ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();
        step(activity, 2, R.id.update);
        assertEquals("收集信息", dialogText(R.id.title));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("填写微信昵称");
        ShadowDialog.getLatestDialog().findViewById(R.id.queding1).performClick();
        activity.findViewById(R.id.comit).performClick();
        Backend.waitUntil(activity::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject task = StandIn.post(StandIn.USER1, "/api/Apijob/getJobInfo", "job_id", id).getJSONObject("data");
        assertEquals(label + "改", task.getString("label"));
        assertEquals("2", task.getString("device"));
        assertEquals("3", task.getString("class_id"));
        assertEquals("2|3|2|4", task.getString("zd_num") + "|" + task.getString("cf_num") + "|"
                + task.getString("acc_time") + "|" + task.getString("sh_time"));
        assertEquals("填写微信昵称", task.getJSONArray("step").getJSONObject(2).getString("label"));
    }

    @Test
    public void movingStepsKeepsTheirSortInListOrder() throws Exception {
        Backend.signIn("13800000001");
        String id = StandIn.publish(StandIn.USER1, "步骤移动" + System.nanoTime(), STEPS);
        ProjectInfoActivity activity = open(id);

        step(activity, 1, R.id.up);        // 上传截图, 打开链接, 填写昵称
        step(activity, 1, R.id.down);      // 上传截图, 填写昵称, 打开链接
        step(activity, 0, R.id.up);
        assertEquals("第一个步骤不能上移哦", ShadowToast.getTextOfLatestToast());
        step(activity, 2, R.id.down);
        assertEquals("最后一个步骤不能下移哦", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.comit).performClick();
        Backend.waitUntil(activity::isFinishing);

        JSONArray steps = StandIn.post(StandIn.USER1, "/api/Apijob/getJobInfo", "job_id", id)
                .getJSONObject("data").getJSONArray("step");
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < steps.length(); i++) {
            stored.append(steps.getJSONObject(i).getString("sort")).append(steps.getJSONObject(i).getString("label"));
        }
        assertEquals("1上传截图2填写昵称3打开链接", stored.toString());
    }

    private static ProjectInfoActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectInfoActivity.class).putExtra("id", id);
        ProjectInfoActivity activity = Robolectric.buildActivity(ProjectInfoActivity.class, intent).setup().get();
        Backend.waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.listview)).getChildCount() == 3);
        return activity;
    }

    /** Taps a button of the step row at this position, then lets the list show the result. */
    private static void step(ProjectInfoActivity activity, int position, int button) throws InterruptedException {
        RecyclerView steps = activity.findViewById(R.id.listview);
        steps.getChildAt(position).findViewById(button).performClick();
        Backend.waitUntil(() -> !steps.isLayoutRequested());
    }

    private static String dialogText(int view) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(view)).getText().toString();
    }
}
