package params;

import android.widget.EditText;

import com.belsara.easyearn.activity.home.RenWuInfoActivity;
import com.belsara.easyearn.util.App;

import java.util.Map;

/**
 * Small request and form helpers shared by the screens.
 */
public class RequestParams {
    /**
     * Puts the session id of the signed-in user under the key (a form field, "token").
     */
    public static void addToken(String key, Map<String, String> map) {
        map.put(key, App.getContext().getSessionid());
    }

    /**
     * True when the field's text equals the value ("" for an empty field).
     */
    public static boolean isTextEqual(EditText editText, String value) {
        return editText.getText().toString().equals(value);
    }

    /**
     * True when the user's state on the shown task (userType) is the given one.
     */
    public static boolean checkAuthState(RenWuInfoActivity activity, String state) {
        return state.equals(activity.projectInfoBean.getUserType());
    }
}
