package com.belsara.easyearn.activity.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsara.easyearn.Backend;
import com.google.gson.JsonObject;

import java.io.IOException;

/** Test setup at the stand-in server (form POSTs with a user's token) and row look-ups. */
final class Setup {
    static final String USER1 = "token-user-1";
    static final String USER2 = "token-user-2";

    private Setup() {
    }

    /** POSTs the form (key, value, ...) with the token; returns the reply, failing unless code 200. */
    static JsonObject post(String token, String path, String... kv) throws IOException {
        JsonObject reply = Backend.post(token, path, kv);
        if (reply.get("code").getAsInt() != 200) {
            throw new IOException(path + ": " + reply.get("msg").getAsString());
        }
        return reply;
    }

    /** Publishes a task (one copy-text step) for the token's user; returns its id. */
    static String publish(String token, String label, String zdNum) throws IOException {
        return post(token, "/api/Apijob/fbJob", "project_id", "1", "class_id", "1", "acc_time", "8",
                "sh_time", "8", "label", label, "describe", "test", "device", "1", "zd_num", zdNum,
                "cf_num", "10", "money", "0.10", "num", "10",
                "res", "[{\"type\":\"4\",\"label\":\"copy\",\"res\":\"x\",\"sort\":\"1\"}]")
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** Signs the token's user up for the task; returns the record id. */
    static String signUp(String token, String jobId) throws IOException {
        return post(token, "/api/Apijob/signUpJpb", "job_id", jobId)
                .getAsJsonObject("data").get("bm_id").getAsString();
    }

    /** A unique task title. */
    static String label(String what) {
        return what + System.nanoTime();
    }

    /** The child of the list (a row) that shows this text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The visible texts of the view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
