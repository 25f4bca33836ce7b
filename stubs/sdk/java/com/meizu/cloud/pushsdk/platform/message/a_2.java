// Stand-in for the Meizu push SDK's status JSON helper, which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    // Writes the common status fields; the stand-in status has none.
    public static JSONObject b(JSONObject json, BasicPushStatus status) throws JSONException {
        return json;
    }
}
