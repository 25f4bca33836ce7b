package app.filter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Fills beans from JSON text; keys are matched to the beans' field names.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> List<T> parseList(Class<T> type, String json) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static <T> T parseObject(Class<T> type, String json) {
        return GSON.fromJson(json, type);
    }
}
