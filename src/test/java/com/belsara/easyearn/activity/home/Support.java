package com.belsara.easyearn.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/** Test setup through the server, and the gestures the home screens need. */
final class Support {
    static final String USER1 = "token-user-1";
    static final String USER2 = "token-user-2";

    private Support() {
    }

    /** The server's reply to a form POST on this path. */
    static JsonObject api(String token, String path, String... keysAndValues) throws IOException {
        return Backend.post(token, path, keysAndValues);
    }

    /** Publishes a task of this class as the user; returns its id. */
    static String publish(String token, String label, String classId) throws IOException {
        return api(token, "/api/Apijob/fbJob", "device", "1", "project_id", "2", "acc_time", "1", "sh_time", "1",
                "zd_num", "1", "money", "0.10", "num", "10", "class_id", classId, "label", label,
                "res", "[{\"label\":\"截图\",\"res\":\"\",\"sort\":\"1\",\"type\":\"5\"}]")
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** Makes sure the server lists more than 20 tasks of class 1 (more than one page). */
    static void moreThan20() throws IOException {
        int total = api(USER2, "/api/Apijob/classList", "page", "1", "size", "1", "type", "1", "sy_label", "0")
                .getAsJsonObject("data").get("total").getAsInt();
        for (int i = total; i <= 20; i++) {
            publish(USER2, "分页任务" + i, "1");
        }
    }

    /** Clicks the view and returns the intent of the screen it started. */
    static Intent open(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Puts the windows in touch mode, as a finger on the screen does (lists then keep no selection). */
    static void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Scrolls the list to its last row, as a fling that comes to rest there. */
    static void scrollToEnd(ListView list) {
        list.smoothScrollToPosition(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Scrolls the list back to its top and does what the refresh layout does when pulled down there. */
    static void pullToRefresh(ListView list, SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        list.setSelection(0);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The task title shown in a list row or card. */
    static String label(View row) {
        return ((TextView) row.findViewById(R.id.label)).getText().toString();
    }
}
