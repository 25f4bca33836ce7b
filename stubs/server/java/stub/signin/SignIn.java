// Stand-in for the app's sign-in service, which is not in the code: signs a user in at the
// stand-in server (its /stub/login path) and puts the session into App, as the screens read it.
package stub.signin;

import com.belsara.easyearn.util.App;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class SignIn {
    private SignIn() {
    }

    /** Signs the user with this phone in; sets App's sessionid, id and risklevel. */
    public static void signIn(String phone) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://server.example/stub/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + phone).getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        if (reply.get("code").getAsInt() != 200) {
            throw new IOException(reply.get("msg").getAsString());
        }
        JsonObject data = reply.getAsJsonObject("data");
        App app = App.getContext();
        app.setSessionid(data.get("token").getAsString());
        app.setId(data.get("id").getAsString());
        app.setRisklevel(data.get("risklevel").getAsString());
    }
}
