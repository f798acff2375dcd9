/*
 * Unwraps a single-object reply envelope. For code 1, the data is re-serialised as JSON and passed
 * to the API's decodeResponse. Any other code throws ServerException, and an API that is not a
 * CallbackApi gets null.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.Response;

public class ObjectResponseParser<Result> implements ResponseParser<Result> {

    @Override
    public Result parse(String response, AbstractApi api) throws JsonParseException, ServerException {
        if (!(api instanceof CallbackApi)) return null;
        Response resp = JsonConverters.getLegacy().fromJson(response, Response.class);
        if (resp.getCode() != 1) {
            throw new ServerException(resp.getCode(), resp.getMsg());
        }
        return (Result) ((CallbackApi<?,?>) api).decodeResponse(
                JsonConverters.getDefault().toJson(resp.getData()));
    }
}
