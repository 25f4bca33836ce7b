package com.belsara.easyearn.activity.home;

import com.belsara.easyearn.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test setup done through the stand-in server's API, as the app's other users would cause it:
 * user 2 (老王) publishes tasks and reviews, user 1 (小明) signs up. Fresh tasks keep the tests
 * free of state that other tests change.
 */
final class ServerSetup {
    static final String USER1 = "token-user-1";
    static final String USER2 = "token-user-2";
    /** A tiny PNG, what the photo pickers hand back in the tests. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAIC"
            + "AIAAABLbSncAAAAEUlEQVR4nGOI2hKFFTEMLQkAKtVaAS0yoAMAAAAASUVORK5CYII=");

    private ServerSetup() {
    }

    /** POSTs the form to the server with the token and returns data; fails unless code is 200. */
    static JsonElement post(String token, String path, String... keysAndValues) throws IOException {
        JsonObject reply = Backend.post(token, path, keysAndValues);
        if (reply.get("code").getAsInt() != 200) {
            throw new IOException(path + ": " + reply.get("msg").getAsString());
        }
        return reply.get("data");
    }

    /**
     * User 2 publishes a task (Android only, several times per person, at most 3; 10 places at 0.10,
     * so user 2's balance lasts) with these steps, given as type and res pairs; step n is labelled
     * "步骤n". Returns the task id.
     */
    static String publish(String... typesAndRes) throws IOException {
        List<Map<String, String>> steps = new ArrayList<>();
        for (int i = 0; i < typesAndRes.length; i += 2) {
            Map<String, String> step = new LinkedHashMap<>();
            step.put("label", "步骤" + (i / 2 + 1));
            step.put("res", typesAndRes[i + 1]);
            step.put("sort", "" + (i / 2 + 1));
            step.put("type", typesAndRes[i]);
            steps.add(step);
        }
        return post(USER2, "/api/Apijob/fbJob", "device", "2", "project_id", "2", "label", "测试关注任务",
                "describe", "按步骤完成并提交。", "acc_time", "8", "sh_time", "6", "zd_num", "2", "cf_num", "3",
                "area", "杭州", "money", "0.10", "num", "10", "amount_money", "1.05", "class_id", "3",
                "res", new Gson().toJson(steps)).getAsJsonObject().get("id").getAsString();
    }

    /** User 1 signs up for the task; returns the sign-up id (bm_id). */
    static String signUp(String taskId) throws IOException {
        return post(USER1, "/api/Apijob/signUpJpb", "job_id", taskId).getAsJsonObject().get("bm_id").getAsString();
    }

    /** User 1 submits an answer "x" for every type 5 and 6 step of the task. */
    static void submit(String taskId, String bmId) throws IOException {
        List<Map<String, String>> answers = new ArrayList<>();
        for (JsonElement e : post(USER1, "/api/Apijob/jobInfo", "job_id", taskId).getAsJsonObject()
                .getAsJsonArray("step")) {
            String type = e.getAsJsonObject().get("type").getAsString();
            if (type.equals("5") || type.equals("6")) {
                answers.add(Map.of("id", e.getAsJsonObject().get("id").getAsString(), "type", type, "res", "x"));
            }
        }
        post(USER1, "/api/Apicontent/tjyz", "bm_id", bmId, "res", new Gson().toJson(answers));
    }

    /** User 2 rejects the submission. */
    static void reject(String bmId) throws IOException {
        post(USER2, "/api/Apicontent/shJob", "user_job_id", bmId, "status", "4", "reason", "截图不清楚");
    }

    /**
     * Class rule for the relative folder sdcard/Pictures that the screens write picked images to
     * (on a device the working directory is "/"; under the JVM it is the project directory): made
     * before the class, removed after it when the rule made it.
     */
    static ExternalResource sdcardFolder() {
        return new ExternalResource() {
            private File made;

            @Override
            protected void before() {
                File sdcard = new File("sdcard");
                made = sdcard.exists() ? null : sdcard;
                new File(sdcard, "Pictures").mkdirs();
            }

            @Override
            protected void after() {
                remove(made);
            }
        };
    }

    private static void remove(File folder) {
        if (folder == null) {
            return;
        }
        File[] inside = folder.listFiles();
        if (inside != null) {
            for (File f : inside) {
                remove(f);
            }
        }
        folder.delete();
    }
}
