package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;

import java.io.ByteArrayInputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ChatInfoActivityTest {
    /**
     * Makes sdcard/Pictures before the class so the picked image can be written, and deletes it
     * afterwards only if this rule created it.
     */
    @ClassRule
    public static final ExternalResource SDCARD = Backend.sdcardFolder();

    @Test
    public void chatShowsBothSidesSendsTextAndImageAndZooms() throws Exception {
        String messageId = conversation();
        // The nanoTime suffix keeps the text unique, so an equal message left in the shared server
        // state by an earlier run cannot satisfy the last-row check.
        String theirs = "老王：收到截图了" + System.nanoTime();
        Backend.post(Backend.USER2, "/api/Messages/sendMsg", "message_id", messageId, "content", theirs,
                "type", "1");
        Backend.signIn("13800000001");
        ChatInfoActivity a = open(messageId);
        ListView list = a.findViewById(R.id.listview);
        // The list gets an adapter only once the server's message list has arrived, so lastRow
        // cannot be called before this.
        Backend.waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, lastRow(list).findViewById(R.id.lv).getVisibility());
        assertEquals(theirs, text(lastRow(list), R.id.name));

        String mine = "小明：好的" + System.nanoTime();
        EditText chat = a.findViewById(R.id.chat);
        chat.setText(mine);
        a.findViewById(R.id.yaoqing).performClick();
        // The sent text comes back as user 1's own message, so it lands in name1 rather than name.
        Backend.waitUntil(() -> mine.equals(text(lastRow(list), R.id.name1)));
        assertEquals(View.VISIBLE, lastRow(list).findViewById(R.id.lv1).getVisibility());
        // A successful send clears the input field.
        assertEquals("", chat.getText().toString());

        // refused photo permission: the dialog leads to the app's settings
        a.findViewById(R.id.add).performClick();
        // The permission request is made only after 同意 is tapped in the explanation dialog, so
        // answerPermission has a request to answer.
        agree(a);
        // Answering with false drops the system permission screen and reports PERMISSION_DENIED,
        // which makes the app show the refusal dialog read next.
        Backend.answerPermission(a, false);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("请前往权限管理开启照片和视频权限并选择始终全部允许", text(refused.findViewById(R.id.notice)));
        refused.findViewById(R.id.ok).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // granted: the chosen image is uploaded and sent as an image message
        a.findViewById(R.id.add).performClick();
        agree(a);
        Backend.answerPermission(a, true);
        // Once permission is granted, the app starts a chooser for a result instead of a plain
        // activity.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A fresh URI per run keeps the input stream registered below from clashing with one
        // registered earlier.
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Backend.PNG));
        // Delivers the picked URI as the chooser's result. The content resolver then hands the app
        // the PNG bytes for that URI, and the app uploads them and sends them as an image message.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Backend.waitUntil(() -> lastRow(list).findViewById(R.id.img2).getVisibility() == View.VISIBLE);

        lastRow(list).findViewById(R.id.img2).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        zoom.findViewById(R.id.zoomed_image).performClick();
        // A tap on the zoomed image dismisses the dialog.
        assertTrue(!zoom.isShowing());
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        String messageId = conversation();
        Backend.signIn("13800000001");
        ChatInfoActivity a = open(messageId);

        a.findViewById(R.id.yaoqing).performClick();
        // Nothing is sent for an empty field; only this toast appears.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    /** The conversation of user 1 with user 2, as buildUser gives it. */
    private static String conversation() throws Exception {
        // Called with user 1's token and user_id 2, buildUser answers with the message_id of their
        // conversation, which the activity then takes as an extra.
        return Backend.post(Backend.USER1, "/api/Messages/buildUser", "user_id", "2").getAsJsonObject("data")
                .get("message_id").getAsString();
    }

    private static ChatInfoActivity open(String messageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatInfoActivity.class)
                .putExtra("message_id", messageId);
        return Robolectric.buildActivity(ChatInfoActivity.class, intent).setup().get();
    }

    /** The newest message's row, as the list's adapter makes it. */
    private static View lastRow(ListView list) {
        // Asks the adapter for its last item with no view to reuse, so the check does not depend
        // on that row being scrolled into view.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps 同意 in the "需要存储权限" explanation dialog. */
    private static void agree(Activity a) {
        // The latest dialog here is the androidx AlertDialog that explains why storage access is
        // needed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该功能需要存储权限，用户上传图片等场景。", text(ask.findViewById(android.R.id.message)));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the queued main-looper work lets the button's action issue the permission
        // request before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
