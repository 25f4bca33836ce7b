/*
 * Checks the invited-friends screen. The first tab shows a seeded friend's phone number and
 * registration time with R.id.wu hidden. Clicking R.id.text2 empties the list at once; then, once
 * the reply has no friends, R.id.wu and the "暂无数据" text appear.
 */
package com.belsara.easyearn.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HaoYouActivityTest {
    @Test
    public void invitedFriendsByTabAndEmptyView() throws Exception {
        Backend.signIn("13800000001");
        HaoYouActivity activity = Robolectric.buildActivity(HaoYouActivity.class).setup().get();
        Backend.waitUntil(() -> Backend.screen(activity).contains("老王(UID:100002)"));
        String screen = Backend.screen(activity);
        assertTrue(screen, screen.contains("手机号码:13800000002\n") && screen.contains("注册时间:2024-03-05 10:30:00\n"));
        assertEquals(View.GONE, activity.findViewById(R.id.wu).getVisibility());

        // The list is laid out first, so that the isLayoutRequested check below reflects only the
        // click.
        Backend.layout(activity.findViewById(R.id.listview));
        activity.findViewById(R.id.text2).performClick();
        assertTrue(activity.findViewById(R.id.listview).isLayoutRequested()); // the emptied list is told at once
        Backend.waitUntil(() -> activity.findViewById(R.id.wu).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getCount());
        assertTrue(Backend.screen(activity).contains("暂无数据"));
    }
}
