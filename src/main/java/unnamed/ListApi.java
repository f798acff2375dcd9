/*
 * Base for APIs that return lists. ListResponseParser unwraps the reply envelope, records its
 * total through setTotal and calls decodeItem once per element.
 */
package unnamed;

import java.util.List;

public abstract class ListApi<Form extends Params, Result> extends CallbackApi<Form, List<Result>> {

    /**
     * Total count from the last parsed reply; it stays 0 until a reply is parsed.
     */
    private int total;

    public ListApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    public ListApi(String baseUrl, Form form, ApiCallback2 callback) {
        super(baseUrl, form, callback);
        addInterceptor(new ListResponseParser<Result>());
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public abstract Result decodeItem(String data);
}
