/*
 * Covers the publish-task form: choosing a class and a project through ProjectActivity's result,
 * the timing and repeat pickers, the price total with non-member and member fee rates, six step
 * types added through a popup and dialog, editing, moving and deleting steps, and the checks that
 * refuse a publish with a toast. The helpers share the project field set by open(), and row()
 * idles the main looper before each read of the step list so pending RecyclerView layouts are
 * applied. The successful publish is followed into a fresh MainActivity whose screen must show the
 * new label. After each test user 2 is set back to non-member, since one test makes it a member.
 */
package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewTaskActivityTest {
    @After
    public void unpaid() throws Exception {
        Backend.setMember("13800000002", false); // as seeded, for the classes that run next
    }

    @ClassRule
    public static final ExternalResource SDCARD = Backend.sdcardFolder();

    @Test
    @Config(qualifiers = "w400dp-h3000dp") // the home page's recommended list sits below the default screen
    public void publishesATaskWithStepsOfEachTypeThatThenShowsInTheHomeList() throws Exception {
        Backend.signIn("13800000001");
        NewTaskActivity a = open();
        TextView total = a.findViewById(R.id.amount_money);
        // The hint spells out both fee rates; for this non-member the jiang view is shown, while
        // the member test expects it hidden.
        assertEquals("服务费、成交额10.0%(会员:5.0%)", total.getHint().toString());
        assertTrue(a.findViewById(R.id.jiang).isShown());

        ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(2).performClick(); // 关注
        a.findViewById(R.id.lv2_she).performClick();
        // Tapping the project box starts ProjectActivity for a result; the test runs that screen
        // itself and hands its result back with receiveResult, so the box must then show the
        // chosen name.
        project.performClick();
        Intent toProjects = shadowOf(a).getNextStartedActivityForResult().intent;
        ProjectActivity projects = Robolectric.buildActivity(ProjectActivity.class, toProjects).setup().get();
        ((EditText) projects.findViewById(R.id.name)).setText("快手");
        ListView found = projects.findViewById(R.id.listview);
        Backend.waitUntil(() -> found.getChildCount() > 0);
        found.getChildAt(0).findViewById(R.id.name).performClick();
        shadowOf(a).receiveResult(toProjects, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
        assertEquals("快手", project.getText().toString());

        String label = "关注快手号" + System.nanoTime();
        ((EditText) a.findViewById(R.id.label)).setText(label);
        ((EditText) a.findViewById(R.id.describe)).setText("关注后截图");
        // Picker items are chosen by position: acc_time item 1, sh_time item 0 and, after rv2_num
        // is clicked, cf_num item 0 give the three texts asserted next.
        pick(a, R.id.acc_time, 1);
        pick(a, R.id.sh_time, 0);
        a.findViewById(R.id.rv2_num).performClick();
        pick(a, R.id.cf_num, 0);
        assertEquals("2小时 1小时 2次", text(a, R.id.acc_time) + " " + text(a, R.id.sh_time) + " " + text(a, R.id.cf_num));
        ((EditText) a.findViewById(R.id.money)).setText("0.5");
        ((EditText) a.findViewById(R.id.num)).setText("20");
        assertEquals("11", total.getText().toString()); // 0.5 x 20 + 10 % non-member fee

        // The image steps below reach the photo picker, so the media permission is granted
        // beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Popup positions 0 to 5 give link, image, QR code, text to copy, screenshot to upload and
        // text answer steps; a null content makes addStep upload a generated image instead of
        // typing text.
        addStep(a, 0, "打开链接", "https://v.kuaishou.com/x");
        addStep(a, 1, "看示例图", null);
        addStep(a, 2, "扫码", null);
        addStep(a, 3, "复制口令", "KS123");
        addStep(a, 4, "上传关注截图", null);
        addStep(a, 5, "填写快手号", "");
        assertEquals("打开链接 看示例图 扫码 复制口令 上传关注截图 填写快手号", titles(a));

        row(a, 3).findViewById(R.id.update).performClick();      // text step: edit its content
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("KS123", ((EditText) edit.findViewById(R.id.content)).getText().toString());
        ((EditText) edit.findViewById(R.id.content)).setText("KS456");
        edit.findViewById(R.id.queding1).performClick();
        row(a, 1).findViewById(R.id.update).performClick();      // image step: rename it
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.name)).setText("看示例");
        edit.findViewById(R.id.queding1).performClick();
        // Trace: rows start as 打开链接, 看示例, 扫码, 复制口令, 上传关注截图, 填写快手号; row 4 up swaps it with row 3,
        // row 0 down swaps rows 0 and 1, and deleting row 2 drops 扫码, giving the order asserted
        // next with the edited KS456 now in row 3.
        row(a, 4).findViewById(R.id.up).performClick();
        row(a, 0).findViewById(R.id.down).performClick();
        row(a, 2).findViewById(R.id.delete).performClick();
        assertEquals("看示例 打开链接 上传关注截图 复制口令 填写快手号", titles(a));
        assertEquals("KS456", ((TextView) row(a, 3).findViewById(R.id.text4)).getText().toString());

        a.findViewById(R.id.comit).performClick();
        // The toast is read only once the form is finishing, so it must be the success toast of
        // the publish.
        Backend.waitUntil(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // A new MainActivity loads the home list from the server again, so the label showing there
        // proves the task was stored.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitUntil(() -> Backend.screen(home).contains(label));
    }

    @Test
    public void totalUsesTheMemberFeeForRiskLevel1AndClearsWithoutAQuantity() throws Exception {
        // Member state is set on the backend before signing in; unpaid() resets it after the test.
        Backend.setMember("13800000002", true);
        Backend.signIn("13800000002");
        NewTaskActivity a = open();
        assertFalse(a.findViewById(R.id.jiang).isShown());
        ((EditText) a.findViewById(R.id.num)).setText("20");
        ((EditText) a.findViewById(R.id.money)).setText("0.5");
        assertEquals("10.5", text(a, R.id.amount_money)); // 0.5 x 20 + 5 % member fee
        ((EditText) a.findViewById(R.id.num)).setText("");
        assertEquals("", text(a, R.id.amount_money));
    }

    @Test
    public void totalWaitsForTheRatesAndLeavingStopsTheLocationUpdates() throws Exception {
        Backend.signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only create() runs, not setup(), so the activity is never started or resumed; with the
        // rates not yet come, the total stays empty even though both fields are set.
        ActivityController<NewTaskActivity> screen = Robolectric.buildActivity(NewTaskActivity.class).create();
        NewTaskActivity a = screen.get();
        ((EditText) a.findViewById(R.id.num)).setText("20"); // before the config with the rates has come
        ((EditText) a.findViewById(R.id.money)).setText("0.5");
        assertEquals("", text(a, R.id.amount_money));

        LocationManager location = a.getSystemService(LocationManager.class);
        // While no fix has come, the activity itself is the only location listener, and destroying
        // it must unregister it.
        assertEquals(List.of(a), shadowOf(location).getLocationUpdateListeners());
        screen.destroy(); // no fix came
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void eachPublishCheckShowsItsToastAndSendsNothing() throws Exception {
        Backend.signIn("13800000001");
        NewTaskActivity a = open();
        ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // Instead of running ProjectActivity, a result with label 快手 and project_id 2 is fed
        // straight back.
        project.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("label", "快手").putExtra("project_id", "2"));
        // Each press adds one more filled field, so the expected toasts show the order in which
        // the form checks its fields, and each fill must clear exactly the check before it.
        assertRefused(a, "请输入任务标题");
        ((EditText) a.findViewById(R.id.label)).setText("标题");
        assertRefused(a, "请输入任务说明");
        ((EditText) a.findViewById(R.id.describe)).setText("说明");
        pick(a, R.id.acc_time, 0);
        pick(a, R.id.sh_time, 0);
        ((EditText) a.findViewById(R.id.money)).setText("0.09");
        ((EditText) a.findViewById(R.id.num)).setText("10");
        // 0.09 sits one cent below the 0.10 minimum price and 9 one below the minimum quantity of
        // 10, so each value is just past its limit.
        assertRefused(a, "悬赏单价最低0.10元");
        ((EditText) a.findViewById(R.id.money)).setText("0.1");
        ((EditText) a.findViewById(R.id.num)).setText("9");
        assertRefused(a, "悬赏数量最低10单");
        ((EditText) a.findViewById(R.id.num)).setText("10");
        assertRefused(a, "请添加步骤");
        // A text-answer step alone is still refused, since at least one screenshot step is
        // required.
        addStep(a, 5, "填写快手号", "");
        assertRefused(a, "至少需要一个【收集截图】任务步骤");
    }

    @Test
    public void addStepDialogsRefuseAMissingTextOrAMissingImage() throws Exception {
        Backend.signIn("13800000001");
        NewTaskActivity a = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        addStep(a, 4, "上传关注截图", null);

        Dialog link = stepDialog(a, 0);
        ((EditText) link.findViewById(R.id.content)).setText("https://v.kuaishou.com/x");
        // A link dialog with content but no title is refused with a toast and then cancelled.
        link.findViewById(R.id.queding1).performClick();
        assertEquals("请填写步骤说明", ShadowToast.getTextOfLatestToast());
        link.findViewById(R.id.quxiao).performClick();
        Dialog image = stepDialog(a, 1);                     // no upload of its own this time
        // Without a name the title check fires first; with a name the missing image is reported,
        // so neither dialog adds a row and only the earlier screenshot step remains.
        image.findViewById(R.id.queding1).performClick();
        assertEquals("请填写步骤说明", ShadowToast.getTextOfLatestToast());
        ((EditText) image.findViewById(R.id.name)).setText("看示例图");
        image.findViewById(R.id.queding1).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertEquals("上传关注截图", titles(a));
    }

    @Test
    public void stepsMoveOnePlaceButNotPastEitherEnd() throws Exception {
        Backend.signIn("13800000001");
        NewTaskActivity a = open();
        // Three text steps of type 3 are added, so the rows read A, B, C.
        addStep(a, 3, "A", "a");
        addStep(a, 3, "B", "b");
        addStep(a, 3, "C", "c");
        // Trace: moves past either end are refused, row 2 up swaps B and C to give A C B, row 0
        // down swaps A and C to give C A B, and the first row's number then reads 1, so numbers
        // follow the new positions.
        row(a, 0).findViewById(R.id.up).performClick();
        assertEquals("第一个步骤不能上移哦", ShadowToast.getTextOfLatestToast());
        row(a, 2).findViewById(R.id.down).performClick();
        assertEquals("最后一个步骤不能下移哦", ShadowToast.getTextOfLatestToast());
        row(a, 2).findViewById(R.id.up).performClick();
        assertEquals("A C B", titles(a));
        row(a, 0).findViewById(R.id.down).performClick();
        assertEquals("C A B", titles(a));
        assertEquals("1", ((TextView) row(a, 0).findViewById(R.id.xuhao)).getText().toString());
    }

    /** The project box ("name"; the class grid's cells hold "name" views too). */
    private TextView project;

    private NewTaskActivity open() throws InterruptedException {
        NewTaskActivity a = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        RecyclerView classes = a.findViewById(R.id.recycler);
        // The class grid fills asynchronously, so the test waits for it before looking for the
        // project box.
        Backend.waitUntil(() -> classes.getChildCount() > 0);
        // Only direct children of the grid's parent are scanned, which skips the name views inside
        // the grid cells; if none matches, project keeps its previous value.
        ViewGroup form = (ViewGroup) classes.getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i).getId() == R.id.name) project = (TextView) form.getChildAt(i);
        }
        return a;
    }

    /**
     * A refused publish must show the given toast, leave no progress dialog showing and keep the
     * activity open.
     */
    private static void assertRefused(NewTaskActivity a, String toast) {
        a.findViewById(R.id.comit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
        assertFalse(a.isFinishing());
    }

    /**
     * Clicks the picker view, then the list item at that position in the dialog it opens, passing
     * the position as the id too.
     */
    private static void pick(NewTaskActivity a, int picker, int item) {
        a.findViewById(picker).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** The step-type popup, then its dialog; image steps (content null) upload a picked image. */
    private void addStep(NewTaskActivity a, int type, String label, String content) throws Exception {
        Dialog d = stepDialog(a, type);
        ((EditText) d.findViewById(R.id.name)).setText(label);
        if (content != null) {
            ((EditText) d.findViewById(R.id.content)).setText(content);
        } else {
            // Each image type gets its own content Uri, registered with the bytes of a 40 by 40
            // PNG, so the result handed to the dialog can be read back.
            Uri picked = Uri.parse("content://media/external/images/media/" + type);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
            d.findViewById(R.id.content).performClick();
            // The pick is answered as RESULT_OK carrying that Uri, and the wait holds until the
            // dialog's img view is visible.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(picked));
            Backend.waitUntil(() -> d.findViewById(R.id.img).getVisibility() == View.VISIBLE);
        }
        d.findViewById(R.id.queding1).performClick();
    }

    /**
     * Opens the add-step popup, clicks the type at that position and returns the latest dialog,
     * which is the one that click opened.
     */
    private static Dialog stepDialog(NewTaskActivity a, int type) {
        a.findViewById(R.id.addbu).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_list_view);
        types.performItemClick(null, type, type);
        return ShadowDialog.getLatestDialog();
    }

    private static View row(NewTaskActivity a, int i) {
        // Idling 50 ms lets pending adapter changes be laid out before a child is read; a position
        // past the last row gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView steps = a.findViewById(R.id.listview);
        return steps.getChildAt(i);
    }

    private static String titles(NewTaskActivity a) {
        StringBuilder out = new StringBuilder();
        // The loop ends at the first null row, so titles joins every laid-out step title in order
        // with single spaces, and an empty list gives "".
        for (int i = 0; row(a, i) != null; i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) row(a, i).findViewById(R.id.title)).getText());
        }
        return out.toString();
    }

    private static String text(NewTaskActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
