/*
 * Unwraps a list reply envelope for a ListApi. A code other than 1 becomes a ServerException
 * carrying the server code and message. Otherwise the total is stored on the API, and each element
 * is re-serialised to JSON and passed to decodeItem, keeping the original order.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.ArrResponse;

import java.util.ArrayList;
import java.util.List;

public class ListResponseParser<Result> implements ResponseParser {

    @Override
    public Object parse(String response, AbstractApi api) throws JsonParseException, ServerException {
        return parseList(response, api);
    }

    public List<Result> parseList(String text, AbstractApi api) throws JsonParseException, ServerException {
        // A caller that is not a ListApi gets null rather than an error.
        if (!(api instanceof ListApi)) return null;
        ArrResponse resp = JsonConverters.getLegacy().fromJson(text, ArrResponse.class);
        if (resp.getCode() != 1) {
            throw new ServerException(resp.getCode(), resp.getMsg());
        }
        ListApi listApi = ((ListApi) api);
        // The total is stored before the empty check, so an empty page still updates it.
        listApi.setTotal(resp.getTotal());
        List<Result> list = new ArrayList<Result>();
        if (resp.getDatas() == null || resp.getDatas().size() == 0) {
            return list;
        }
        for (Object obj : resp.getDatas()) {
            list.add((Result) listApi.decodeItem(JsonConverters.getDefault().toJson(obj)));
        }
        return list;
    }
}
