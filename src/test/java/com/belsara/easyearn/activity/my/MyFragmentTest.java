/*
 * Tests the my tab of MainActivity and the simple screens it leads to. It covers profile values
 * against the server's getInfo reply, the contact dialog, the target of every row, clicks made
 * before data arrives, each plain screen's title and back row, and the member badge. openMyTab
 * signs in, opens the tab through R.id.layout_c and waits for the nickname, so later reads see
 * loaded data. The @After method resets the second number to non-member because one test makes it
 * a member, and the backend state outlives this class.
 */
package com.belsara.easyearn.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @After
    public void unpaid() throws Exception {
        Backend.setMember("13800000002", false); // as seeded, for the classes that run next
    }

    private static MainActivity openMyTab(String phone, String nickname) throws Exception {
        Backend.signIn(phone);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.layout_c).performClick();
        Backend.waitUntil(() -> Backend.screen(activity).contains(nickname));
        return activity;
    }

    @Test
    public void myTabShowsProfileAndContactAndOpensEveryRow() throws Exception {
        // The server's own profile is fetched first, so the money values can be compared without
        // being written into the test.
        JsonObject me = Backend.post(Backend.USER1, "/api/Qduser/getInfo").getAsJsonObject("data");
        MainActivity activity = openMyTab("13800000001", "小明");

        ImageView head = activity.findViewById(R.id.head);
        Backend.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() != 24);
        String screen = Backend.screen(activity);
        assertTrue(screen, screen.contains("ID:100001\n"));
        assertTrue(screen, screen.contains(me.get("money").getAsString() + "\n"));
        assertTrue(screen, screen.contains(me.get("moneynum").getAsString() + "\n"));
        // User 1 is not a member here: the vip image shows and R.id.hui is hidden, the reverse of
        // the member test below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hui).getVisibility());

        activity.findViewById(R.id.kefu).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("客服微信：easyearn-kefu（工作日 9:00-18:00）",
                ((TextView) contact.findViewById(android.R.id.message)).getText().toString());

        // LinkedHashMap keeps insertion order, so rows are clicked in this order and the first
        // wrong target fails the test.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.you, UpdateMyActivity.class);
        rows.put(R.id.vip_image, VipKaiActivity.class);
        rows.put(R.id.vip, VipKaiActivity.class);
        rows.put(R.id.zhangdan, ZhangDanActivity.class);
        rows.put(R.id.tixian, TiXianActivity.class);
        rows.put(R.id.mingxi, TiXianInfoActivity.class);
        rows.put(R.id.guize, TiXianGuiZeActivity.class);
        rows.put(R.id.guang, HomeGuangActivity.class);
        rows.put(R.id.xiaoxi, XiaoXiActivity.class);
        rows.put(R.id.zixun, YaoQingActivity.class);
        rows.put(R.id.jiedan, JieDanActivity.class);
        rows.put(R.id.wenti, WenTiActivity.class);
        rows.put(R.id.shezhi, SetActivity.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            activity.findViewById(row.getKey()).performClick();
            // getNextStartedActivity consumes each intent, so every click is checked against only
            // the intent it started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(row.getValue().getName(), started.getComponent().getClassName());
            // R.id.tixian must also pass the getInfo money and type "1", while R.id.mingxi passes
            // only type "1".
            if (row.getKey() == R.id.tixian) {
                assertEquals(me.get("money").getAsString(), started.getStringExtra("money"));
                assertEquals("1", started.getStringExtra("type"));
            } else if (row.getKey() == R.id.mingxi) {
                assertEquals("1", started.getStringExtra("type"));
            }
        }
    }

    @Test
    public void rowsTappedBeforeTheRepliesAndRepliesAfterLeavingDoNothing() throws Exception {
        Backend.signIn("13800000001");
        // Stopping at start() keeps the activity short of resume, before the tab has loaded
        // anything.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create().start();
        app.get().findViewById(R.id.vip).performClick(); // the tab has not asked for the profile and config yet
        app.get().findViewById(R.id.kefu).performClick();
        assertNull(shadowOf(app.get()).getNextStartedActivity());

        // The one-second sleep lets the backend replies come back before the main looper is idled;
        // the test passes if handling them throws nothing.
        app.resume().pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle(); // the replies reach a tab that has gone
    }

    @Test
    public void eachPlainScreenShowsItsTitleAndItsBackRowClosesIt() {
        // Each of these screens must show only its title, so Backend.screen yields the title plus
        // one line end.
        Map<Class<? extends Activity>, String> screens = new LinkedHashMap<>();
        screens.put(ChongZhiActivity.class, "充值");
        screens.put(TiXianGuiZeActivity.class, "提现规则");
        screens.put(TiXianInfoActivity.class, "明细");
        screens.put(UpdateMyActivity.class, "个人资料");
        screens.put(VipKaiActivity.class, "开通会员");
        screens.put(TiXianActivity.class, "提现");
        screens.put(XiaoXiActivity.class, "消息中心");
        screens.put(WenTiActivity.class, "常见问题");
        screens.put(SetActivity.class, "设置");
        screens.put(ShenHeInfoActivity.class, "审核详情");
        for (Map.Entry<Class<? extends Activity>, String> screen : screens.entrySet()) {
            Activity opened = Robolectric.buildActivity(screen.getKey()).setup().get();
            assertEquals(screen.getValue() + "\n", Backend.screen(opened));
            // Clicking R.id.fan on each screen must leave the activity finishing.
            opened.findViewById(R.id.fan).performClick();
            assertTrue(screen.getValue(), opened.isFinishing());
        }
    }

    @Test
    public void memberSeesTheBadgeAndTheVipRowOpensNothing() throws Exception {
        // The member flag is set on the backend before the tab loads, and unpaid() sets it back
        // afterwards.
        Backend.setMember("13800000002", true);
        MainActivity activity = openMyTab("13800000002", "老王");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.hui).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vip_image).getVisibility());
        activity.findViewById(R.id.vip).performClick();
        // For a member, the vip row starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
