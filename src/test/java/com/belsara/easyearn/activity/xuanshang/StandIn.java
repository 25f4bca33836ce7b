package com.belsara.easyearn.activity.xuanshang;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test setup and checks straight against the stand-in server, as the other user or behind the screens. */
final class StandIn {
    static final String USER1 = "token-user-1";
    static final String USER2 = "token-user-2";

    private StandIn() {
    }

    /** Form POST of the key/value pairs with the token; the reply must be code 200. */
    static JSONObject post(String token, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("token=" + token);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://server.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(path + ": " + reply.optString("msg"), 200, reply.getInt("code"));
            return reply;
        }
    }

    /** Publishes a task (project 快手, class 关注, Android, several times per person up to 3) with these steps; its id. */
    static String publish(String token, String label, String steps) throws Exception {
        return post(token, "/api/Apijob/fbJob", "project_id", "2", "class_id", "3", "device", "2", "label", label,
                "describe", "测试说明", "acc_time", "2", "sh_time", "4", "zd_num", "2", "cf_num", "3",
                "money", "0.20", "num", "2", "amount_money", "0", "res", steps)
                .getJSONObject("data").getString("id");
    }

    /** The worker signs up for the task and submits an answer to every step. */
    static void submit(String worker, String jobId) throws Exception {
        String bmId = post(worker, "/api/Apijob/signUpJpb", "job_id", jobId).getJSONObject("data").getString("bm_id");
        JSONArray steps = post(worker, "/api/Apijob/jobInfo", "job_id", jobId).getJSONObject("data").getJSONArray("step");
        JSONArray answers = new JSONArray();
        for (int i = 0; i < steps.length(); i++) {
            JSONObject s = steps.getJSONObject(i);
            answers.put(new JSONObject().put("id", s.getString("id")).put("type", s.getString("type")).put("res", "答案.png"));
        }
        post(worker, "/api/Apicontent/tjyz", "bm_id", bmId, "res", answers.toString());
    }
}
