/*
 * Requests a single string value from the district endpoint with no parameters and parses the
 * reply with Gson into ApiResult, whose data field carries it.
 */
package com.vallenix.android.module.address.api;

import com.vallenix.android.business.ke.data.DataInfo;

import unnamed.AddressUrls;
import unnamed.BaseApi;
import unnamed.FormParams;
import unnamed.JsonParseException;
import unnamed.JsonUtils;

// 获取地区列表url
public class GetDistrictUrlApi extends BaseApi {

    /**
     * Has no setter: Gson writes the private field directly, so callers can only read it.
     */
    public static class ApiResult extends DataInfo {
        private String data;

        public String getData() {
            return data;
        }
    }

    public GetDistrictUrlApi() {
        super(AddressUrls.pullDistrictUrl(), FormParams.EMPTY);
    }

    @Override
    public Object decodeResponse(String content) throws JsonParseException {
        return parseResult(content);
    }

    /**
     * Public, so it can also be called from outside this package.
     */
    public ApiResult parseResult(String content) throws JsonParseException {
        return JsonUtils.getGson().fromJson(content, ApiResult.class);
    }
}
