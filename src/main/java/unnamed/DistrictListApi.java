/*
 * Downloads a district list from the given URL as a paged list and decodes each item into a
 * District node with Gson.
 */
package unnamed;

import com.vallenix.android.module.address.data.District;

public class DistrictListApi extends PagedListApi {
	public DistrictListApi(String url) {
		super(url, FormParams.EMPTY);
	}

	@Override
	public Object decodeItem(String content) {
		return parseDistrict(content);
	}

	public District parseDistrict(String content) {
		return JsonUtils.getGson().fromJson(content, District.class);
	}
}
