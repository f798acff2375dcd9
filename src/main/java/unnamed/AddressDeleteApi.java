/*
 * Sends an empty form request to the delete URL for the address with the given id.
 */
package unnamed;

public class AddressDeleteApi extends FormApi<FormParams.EmptyFormParams, Void> {
    protected AddressDeleteApi(int id) {
        super(AddressUrls.deleteUrl(id), FormParams.EMPTY);
    }
}
