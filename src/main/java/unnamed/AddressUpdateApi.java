/*
 * Sends an address's fields, built by AddressAddApi.toParams, to the update URL for that address's
 * id, so the address must be non-null.
 */
package unnamed;

import com.vallenix.android.module.address.api.AddressAddApi;
import com.vallenix.android.module.address.data.Address;

public class AddressUpdateApi extends FormApi<FormParams, Void> {

	public AddressUpdateApi(Address address, ApiCallback<Void> callback) {
		super(AddressUrls.updateUrl(address.getId()), AddressAddApi.toParams(address), callback);
	}
}
