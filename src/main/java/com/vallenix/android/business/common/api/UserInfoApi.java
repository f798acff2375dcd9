/*
 * Decodes a JSON response into a UserInfo object, with decodeResponse passing the raw text to
 * parseResponse, which maps it through the shared Gson instance.
 */
package com.vallenix.android.business.common.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.network.exception.DecodeResponseException;

import unnamed.BaseApi;
import unnamed.JsonUtils;

public class UserInfoApi extends BaseApi {


    /**
     * Gson fills the private fields by reflection; keys absent from the JSON leave strings null
     * and numbers 0, and only picName has a getter.
     */
    public static class UserInfo extends BaseData {
        private String phone;
        private String nickName;
        private String headUrl;
        private long createdTime;
        private String email;
        private String identity;
        private int userId;
        private String picName;

        public String getPicName() {
            return picName;
        }
    }


    @Override
    protected Object decodeResponse(String content) throws DecodeResponseException {
        return parseResponse(content);
    }

    protected UserInfo parseResponse(String content) throws DecodeResponseException {
        return JsonUtils.getGson().fromJson(content,UserInfo.class);
    }

    protected UserInfoApi() {
        super(null, null);
    }
}
