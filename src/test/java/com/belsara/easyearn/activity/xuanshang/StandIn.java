package com.belsara.easyearn.activity.xuanshang;

import static org.junit.Assert.assertEquals;

import com.belsara.easyearn.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test setup and checks straight against the stand-in server, as the other user or behind the screens. */
final class StandIn {
    static final String USER1 = "token-user-1";
    static final String USER2 = "token-user-2";

    private StandIn() {
    }

    /** Form POST of the key/value pairs with the token; the reply must be code 200. */
    static JSONObject post(String token, String path, String... kv) throws Exception {
        JSONObject reply = new JSONObject(Backend.post(token, path, kv).toString());
        assertEquals(path + ": " + reply.optString("msg"), 200, reply.getInt("code"));
        return reply;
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
