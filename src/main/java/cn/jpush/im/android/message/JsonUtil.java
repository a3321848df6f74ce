/*
 * Holds the one Gson used for storage, which maps camelCase fields to snake_case JSON names, so
 * field createTime reads and writes "create_time".
 */
package cn.jpush.im.android.message;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public final class JsonUtil {
    public static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /** null when the text is no JSON of that type. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            // The parse error is logged with its cause before returning null, so callers never see
            // the exception.
            Logger.errorWithCause("JsonUtil", "bad JSON for " + type.getSimpleName(), e);
            return null;
        }
    }
}
