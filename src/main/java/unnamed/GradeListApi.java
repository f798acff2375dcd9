/*
 * Fetches the item list of one info type and decodes it in two passes: the legacy converter reads
 * the envelope, then the default converter re-serialises its data and reads it as a list of
 * InfoItem.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.module.account.info.InfoItem;
import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of one kind of user info (type 1: the grades), each with its picture.
 */
public class GradeListApi extends AbstractApi<FormParams, List<InfoItem>> {

    public GradeListApi(int type) {
        super(LoginUrls.gradeListUrl(type), FormParams.EMPTY);
    }

    @Override
    protected List<InfoItem> decodeResponse(String text) throws JsonParseException {
        Response response = JsonConverters.getLegacy().fromJson(text, Response.class);
        // An unreadable envelope or one without data gives an empty list, never null.
        if (response == null || response.getData() == null) {
            return new ArrayList<>();
        }
        // The data is turned back into JSON text so the default converter can read it with the
        // generic list type.
        return JsonConverters.getDefault().fromJson(JsonConverters.getDefault().toJson(response.getData()),
                new TypeToken<List<InfoItem>>() {
                }.getType());
    }
}
