/*
 * Exercises the task detail screen opened with an "id" extra: the task's text, badges and step
 * rows, the sign-up and submit flow with its button states, what each step button does once signed
 * up, the more menu, and messaging the publisher. Tasks are published through Backend.publish with
 * pairs of step type code and content, so a step's row position follows its pair's order, as in
 * ALL_STEPS. Helpers reach step views through the RecyclerView's view holders, answer the photo
 * picker with registered image bytes, and assert that every step button refuses with the state's
 * toast while the user is not signed up or is waiting for review.
 */
package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class RenWuInfoActivityTest {
    /**
     * The address held by the link step; a resolver entry for it is registered before its open
     * button is tapped.
     */
    private static final String LINK = "https://www.example.com/follow";
    /** Rows 0..5: link, image, QR code, text to copy, screenshot to upload, text answer. */
    private static final String[] ALL_STEPS = {"1", LINK, "2", "step_example.png", "3", "step_qr.png",
            "4", "KS-7788", "5", "step_example.png", "6", ""};
    @ClassRule
    public static final ExternalResource SDCARD = Backend.sdcardFolder();

    @Test
    public void viewShowsTheTaskItsBadgesAndSteps() throws Exception {
        // User 2 publishes with class "3" and all six step kinds; user 1 then views it without
        // signing up.
        String id = Backend.publish(Backend.USER2, "测试关注任务", "3", ALL_STEPS);
        Backend.signIn("13800000001");
        RenWuInfoActivity a = open(id);

        // The screen text is split into lines, so each expected string must be a whole line, not a
        // substring.
        List<String> screen = Arrays.asList(Backend.screen(a).split("\n"));
        for (String text : new String[] {"测试关注任务", "¥0.10", "支持设备：安卓", "关注", "快手", "杭州",
                "剩余名额：10", "做单时间：72小时", "审核时间：24小时", "每人多次,最多3次", "按步骤完成并提交。",
                "步骤1", "打开链接", "步骤3", "保存二维码", "步骤4", "KS-7788", "步骤6", "报名"}) {
            assertTrue(text, screen.contains(text));
        }
        // user 2 keeps a deposit (bao); the new task is not a recommended one (huo)
        assertEquals(View.VISIBLE, a.findViewById(R.id.bao).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.huo).getVisibility());
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void signUpThenSubmitTheAnswers() throws Exception {
        // Only a screenshot step (type 5) and a text-answer step (type 6) exist, so rows 0 and 1
        // take the two answers.
        String id = Backend.publish(Backend.USER2, "测试关注任务", "3", "5", "step_example.png", "6", "");
        Backend.signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RenWuInfoActivity a = open(id);
        TextView button = a.findViewById(R.id.comit);
        assertEquals("报名", button.getText().toString());

        // Button trace: 报名 signs up and turns into 提交验证; after both answers are given, submitting
        // turns it into 待审核 and disables it.
        button.performClick();
        Backend.waitUntil(() -> button.getText().toString().equals("提交验证"));
        // The upload button opens the photo picker, which pickImage answers before waiting for the
        // row to show the image.
        step(a, 0, R.id.shangchuan).performClick();
        pickImage(a, 0);
        ((EditText) step(a, 1, R.id.shouji)).setText("8866");
        button.performClick();

        Backend.waitUntil(() -> button.getText().toString().equals("待审核"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isEnabled());
        // the reload shows both answers as the server kept them
        assertEquals(View.VISIBLE, step(a, 0, R.id.rl5).getVisibility());
        assertEquals("8866", ((EditText) step(a, 1, R.id.shouji)).getText().toString());
    }

    @Test
    public void signedUpStepsOpenZoomSaveCopyUploadAndTakeText() throws Exception {
        String id = Backend.publish(Backend.USER2, "测试关注任务", "3", ALL_STEPS);
        // The sign-up is made through the backend first, so the step buttons act as for a
        // signed-up user.
        Backend.signUp(Backend.USER1, id);
        Backend.signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        RenWuInfoActivity a = open(id);

        // The resolver entry lets the view intent for the link resolve, and the started activity's
        // data must be LINK.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)),
                ShadowResolveInfo.newResolveInfo("浏览器", "com.example.browser", "Browser"));
        step(a, 0, R.id.open).performClick();
        assertEquals(LINK, shadowOf(a).getNextStartedActivity().getDataString());

        // Tapping the example image opens a zoom dialog that a tap on the zoomed image dismisses.
        step(a, 1, R.id.image2).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        zoom.findViewById(R.id.zoomed_image).performClick();
        assertFalse(zoom.isShowing());

        // saving the QR code asks for the photo permission; granting it must not open the picker
        step(a, 2, R.id.baocun).performClick();
        Backend.answerPermission(a, true);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The next insert id and the output stream's Uri are set so the image written to the
        // gallery lands in gallery, whose bytes must equal the file fetched from the server.
        shadowOf(a.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(a.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        step(a, 2, R.id.baocun).performClick();
        Backend.waitUntil(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream qr = new URL("http://server.example/uploads/step_qr.png").openStream()) {
            assertArrayEquals(qr.readAllBytes(), gallery.toByteArray());
        }

        step(a, 3, R.id.fuzhi).performClick();
        assertEquals("KS-7788", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        // With the media permission denied, the upload button shows an AlertDialog with the
        // reason; its positive button leads to a permission request, which is granted, after which
        // the photo picker is open.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        step(a, 4, R.id.shangchuan).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该功能需要存储权限，用户上传图片等场景。", ((TextView) ask.findViewById(android.R.id.message)).getText());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.answerPermission(a, true);
        pickImage(a, 4);
        // After an upload the upload button is hidden; imgdel removes the image and brings the
        // button back.
        assertEquals(View.GONE, step(a, 4, R.id.shangchuan).getVisibility());
        step(a, 4, R.id.imgdel).performClick();
        assertEquals(View.VISIBLE, step(a, 4, R.id.shangchuan).getVisibility());

        // the text answer is taken, the deleted screenshot is missing again
        ((EditText) step(a, 5, R.id.shouji)).setText("小明");
        a.findViewById(R.id.comit).performClick();
        assertEquals("请上传验证信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensRulesDisclaimerFeedbackAndSharesToWeChat() throws Exception {
        Backend.signIn("13800000001");
        RenWuInfoActivity a = open("101");

        // Menu items by position: 0 the rules page, 1 the disclaimer, 2 feedback carrying the task
        // id, 3 sharing.
        Intent rules = menu(a, 0);
        assertEquals(JieDanShengMingActivity.class.getName(), rules.getComponent().getClassName());
        JieDanShengMingActivity page = Robolectric.buildActivity(JieDanShengMingActivity.class, rules).setup().get();
        assertTrue(Backend.screen(page).contains("接单规则"));
        // The rules page is run on its own, and its fan view must finish it.
        page.findViewById(R.id.fan).performClick();
        assertTrue(page.isFinishing());
        assertEquals(MianZeActivity.class.getName(), menu(a, 1).getComponent().getClassName());
        Intent feedback = menu(a, 2);
        assertEquals(JuBaoActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("101", feedback.getStringExtra("id"));

        // lastShared is static and outlives each test, so it is cleared first and the value read
        // after the share item must come from this tap; sharing starts no activity.
        ShareAction.lastShared = null;
        assertNull(menu(a, 3));
        UMWeb shared = ShareAction.lastShared;
        assertEquals("https://server.example/api/Agreement/index", shared.toUrl());
        assertEquals("This is music title", shared.getTitle());
        assertEquals("my description", shared.getDescription());
        assertEquals(R.mipmap.fenxiang, shared.getThumbImage().getResId());
    }

    @Test
    public void messagingThePublisherNeedsASignUpThenOpensTheChat() throws Exception {
        String id = Backend.publish(Backend.USER2, "测试关注任务", "3", "6", "");
        Backend.signIn("13800000001");
        RenWuInfoActivity a = open(id);

        // Before sign-up the phone view is refused with a toast and starts nothing.
        a.findViewById(R.id.phone).performClick();
        assertEquals("请报名后再操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.comit).performClick();
        Backend.waitUntil(() -> text(a, R.id.comit).equals("提交验证"));
        a.findViewById(R.id.guzhu).performClick();
        // Opening the chat waits on a server reply, so the test polls until an activity start is
        // pending.
        Backend.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatInfoActivity.class.getName(), chat.getComponent().getClassName());
        // The message_id must match what buildUser returns for the publisher, user 2.
        assertEquals(Backend.post(Backend.USER1, "/api/Messages/buildUser", "user_id", "2")
                .getAsJsonObject("data").get("message_id").getAsString(), chat.getStringExtra("message_id"));
    }

    @Test
    public void stepsAnswerWithTheStateToastUnlessSignedUp() throws Exception {
        String id = Backend.publish(Backend.USER2, "测试关注任务", "3", ALL_STEPS);
        Backend.signIn("13800000001");
        // Three states are checked in turn: before sign-up (报名), after submitting (待审核, with the
        // wait-for-review toast) and after rejection (重新报名); each must refuse every step button.
        assertStepsRefuse(open(id), "报名", "请报名后再操作");
        String signUp = Backend.signUp(Backend.USER1, id);
        Backend.submit(Backend.USER1, id, signUp);
        assertStepsRefuse(open(id), "待审核", "请等待审核");
        Backend.reject(signUp);
        RenWuInfoActivity rejected = open(id);
        assertStepsRefuse(rejected, "重新报名", "请报名后再操作");

        // Signing up again turns the button into 提交验证 and enables the text answer field that was
        // disabled.
        rejected.findViewById(R.id.comit).performClick();
        Backend.waitUntil(() -> text(rejected, R.id.comit).equals("提交验证"));
        assertTrue(step(rejected, 5, R.id.shouji).isEnabled());
    }

    @Test
    public void submitIsRefusedWhileAnAnswerIsMissing() throws Exception {
        // Two text-answer steps: submitting with none filled, then with only the first, must both
        // be refused.
        String id = Backend.publish(Backend.USER2, "测试关注任务", "3", "6", "", "6", "");
        Backend.signUp(Backend.USER1, id);
        Backend.signIn("13800000001");
        RenWuInfoActivity a = open(id);
        View button = a.findViewById(R.id.comit);

        button.performClick();
        assertEquals("请上传验证信息", ShadowToast.getTextOfLatestToast());
        ((EditText) step(a, 0, R.id.shouji)).setText("第一项");
        // Toasts are reset so the second assertion depends on this click alone, since the same
        // text was already shown.
        ShadowToast.reset();
        button.performClick();
        assertEquals("请上传验证信息", ShadowToast.getTextOfLatestToast());
        // nothing is sent: the loading dialog of a request never came up
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提交验证", text(a, R.id.comit));
    }

    /** Opens the task screen with the id extra and waits for the task to load. */
    private static RenWuInfoActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenWuInfoActivity.class).putExtra("id", id);
        RenWuInfoActivity a = Robolectric.buildActivity(RenWuInfoActivity.class, intent).setup().get();
        // An empty button text means the task has not loaded; the wait ends once any button text
        // appears.
        Backend.waitUntil(() -> !text(a, R.id.comit).isEmpty());
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A view of the step row at this position. */
    private static View step(RenWuInfoActivity a, int row, int id) {
        RecyclerView recycler = a.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // throw here; the tall screen from @Config leaves room for the rows.
        return recycler.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** Picks an image in the open photo picker and waits until its upload shows in the row. */
    private static void pickImage(RenWuInfoActivity a, int row) throws InterruptedException {
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker must be the system photo picker action, not another pick intent.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        // A fresh Uri per call keeps each registered input stream apart; each is fed the bytes of
        // Backend.PNG.
        Uri picked = Uri.parse("content://media/picker/0/image/" + System.nanoTime());
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Backend.PNG));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Backend.waitUntil(() -> step(a, row, R.id.rl5).getVisibility() == View.VISIBLE);
    }

    /** Chooses the item of the "更多" menu; returns the screen it started, if any. */
    private static Intent menu(RenWuInfoActivity a, int item) {
        // The right view opens the menu popup; after a choice the popup must close, and the
        // started intent, or null, is returned.
        a.findViewById(R.id.right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.popup_list_view)).performItemClick(null, item, item);
        assertFalse(popup.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertStepsRefuse(RenWuInfoActivity a, String button, String toast) {
        assertEquals(button, text(a, R.id.comit));
        // Pairs of step row and button id, covering buttons on the link, QR, copy-text and
        // screenshot rows.
        int[][] rowsAndButtons = {{0, R.id.open}, {0, R.id.copy}, {2, R.id.shibie}, {2, R.id.sao},
                {2, R.id.baocun}, {3, R.id.fuzhi}, {4, R.id.shangchuan}};
        for (int[] b : rowsAndButtons) {
            ShadowToast.reset();
            step(a, b[0], b[1]).performClick();
            // The failure message joins the button label and the view's entry name, so a failing
            // assertion shows which button misbehaved.
            assertEquals(button + " " + a.getResources().getResourceEntryName(b[1]), toast,
                    ShadowToast.getTextOfLatestToast());
        }
        // No click may have started an activity or asked for a permission, no image can be
        // deleted, and the text answer stays disabled.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(View.GONE, step(a, 4, R.id.imgdel).getVisibility());
        assertFalse(step(a, 5, R.id.shouji).isEnabled());
    }
}
