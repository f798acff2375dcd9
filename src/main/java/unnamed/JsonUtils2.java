/*
 * Wraps org.json parsing so that each JSONException, and any failure to read the body, surfaces as
 * JsonParseException for the network layer.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils2 {
    public static JSONObject parseObject(String data) throws JsonParseException {
        JSONObject result;
        try {
            result = new JSONObject(data);
        } catch (JSONException e) {
            LogUtils.logException(e);
            throw new JsonParseException(e);
        }
        return result;
    }

    /**
     * Reads the whole body as text, which consumes it, so the body cannot be read again
     * afterwards. Unlike the string overload, this one does not log failures.
     */
    public static JSONObject parseObject(Response response) throws JsonParseException {
        JSONObject result;
        String str = null;
        try {
            str = response.body().string();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }

        try {
            result = new JSONObject(str);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
        return result;
    }

    public static JSONArray parseArray(String data) throws JsonParseException {
        try {
            // Only the first JSON value is read, so "[1,2] extra" yields [1,2]. A first value such
            // as "{}" or "42" is rejected as not an array.
            JSONTokener tokener = new JSONTokener(data);
            Object value = tokener.nextValue();
            if (value == null || !(value instanceof JSONArray)) {
                throw new JsonParseException("parse json array failed");
            }
            return (JSONArray) value;
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }
}
