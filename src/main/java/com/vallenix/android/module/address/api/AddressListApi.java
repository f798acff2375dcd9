/*
 * Requests the list of delivery addresses with no parameters. JsonApi passes in an already parsed
 * JSONObject, which is turned back into text and bound by Gson to a result whose datas field holds
 * the list.
 */
package com.vallenix.android.module.address.api;

import unnamed.JsonApi;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.module.address.data.Address;

import java.util.List;

import org.json.JSONObject;

import unnamed.AddressUrls;
import unnamed.FormParams;
import unnamed.JsonParseException;
import unnamed.JsonUtils;

// 查询收货地址列表
public class AddressListApi extends JsonApi<FormParams, AddressListApi.ApiResult> {
    public static class ApiResult extends DataInfo {
        /**
         * Filled from a datas key in the reply; it stays null when the key is absent, so callers
         * should check before iterating.
         */
        private List<Address> datas;

        public List<Address> getAddresses() {
            return datas;
        }

        public void setAddresses(List<Address> datas) {
            this.datas = datas;
        }
    }

    public AddressListApi() {
        super(AddressUrls.listUrl(), FormParams.EMPTY);
    }

    @Override
    protected ApiResult parseJson(JSONObject json) throws JsonParseException {
        return parseResult(json);
    }

    protected ApiResult parseResult(JSONObject json) throws JsonParseException {
        // Converting the object back to a string lets the same Gson field mapping bind the reply.
        return JsonUtils.getGson().fromJson(json.toString(), ApiResult.class);
    }
}
