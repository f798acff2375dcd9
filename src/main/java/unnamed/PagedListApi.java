/*
 * Adds nothing to ListApi; both constructors only forward, so parsing and the total come from
 * ListApi.
 */
package unnamed;

import java.util.List;

public abstract class PagedListApi<Form extends Params, Result> extends ListApi<Form, Result> {

    public PagedListApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    public PagedListApi(String baseUrl, Form form, ApiCallback2<List<Result>> callback) {
        super(baseUrl, form, callback);
    }
}
