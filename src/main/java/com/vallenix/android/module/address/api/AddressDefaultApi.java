/*
 * Fetches the default delivery address with no request parameters and parses the body with Gson
 * into a DataInfo subclass whose data field holds the address.
 */
package com.vallenix.android.module.address.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.module.address.data.Address;

import unnamed.AddressUrls;
import unnamed.BaseApi;
import unnamed.FormParams;
import unnamed.JsonParseException;
import unnamed.JsonUtils;

// 查询默认收货地址
public class AddressDefaultApi extends BaseApi<FormParams, AddressDefaultApi.ApiResult> {
    public class ApiResult extends DataInfo {
        /**
         * Gson binds the JSON key data to this field; the accessors are named for an address, but
         * Gson reads fields, not getters.
         */
        private Address data;

        public Address getAddress() {
            return data;
        }

        public void setAddress(Address address) {
            this.data = address;
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create the request.
     */
    protected AddressDefaultApi() {
        super(AddressUrls.defaultUrl(), FormParams.EMPTY);
    }

    @Override
    protected ApiResult decodeResponse(String content) throws JsonParseException {
        return parseResult(content);
    }

    protected ApiResult parseResult(String content) throws JsonParseException {
        return JsonUtils.getGson().fromJson(content, ApiResult.class);
    }
}
