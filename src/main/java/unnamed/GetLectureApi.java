/*
 * Fetches one lecture by id and decodes the JSON envelope into a Lecture, reporting bad or
 * unsuccessful answers as JsonParseException.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.business.ke.data.Lecture;

/**
 * Loads one lecture of a course prefix: GET {prefix}/v1/lectures/{id}, answered as
 * {code, msg, data: lecture}; any code but 1 fails the call.
 */
public class GetLectureApi extends BaseApi<FormParams, Lecture> {

    public GetLectureApi(String kePrefix, long lectureId) {
        super(ApiVersionHelper.getVersionPrefix(kePrefix) + "/lectures/" + lectureId, FormParams.EMPTY);
    }

    @Override
    protected Lecture decodeResponse(String content) throws JsonParseException {
        try {
            JsonObject envelope = new JsonParser().parse(content).getAsJsonObject();
            JsonElement code = envelope.get("code");
            JsonElement data = envelope.get("data");
            // A missing or non-1 code and a missing or JSON-null data all end in the same "no
            // lecture" error.
            if (code == null || code.getAsInt() != 1 || data == null || data.isJsonNull()) {
                throw new JsonParseException("no lecture");
            }
            return JsonUtils.getGson().fromJson(data, Lecture.class);
        } catch (RuntimeException e) {
            throw new JsonParseException(e);
        }
    }
}
