/*
 * Sends a new delivery address as form fields and decodes the JSON reply into a result holding a
 * status, an error message and the saved address. The constructor flattens the Address into
 * FormParams by reflection before handing URL, params and callback to FormApi, and the decode hook
 * hands the body to a Gson parse.
 */
package com.vallenix.android.module.address.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.address.data.Address;

import java.lang.reflect.Field;

import unnamed.ApiCallback;
import unnamed.AddressUrls;
import unnamed.FormApi;
import unnamed.FormParams;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.LogUtils;

// 新增收货地址
public class AddressAddApi extends FormApi {

    /**
     * Gson fills these private fields by matching JSON keys to field names, so a missing key
     * leaves its field null.
     */
    public static class ApiResult extends BaseData {
        private String status;
        private String errorMessage;
        private Address data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public Address getData() {
            return data;
        }

        public void setData(Address data) {
            this.data = data;
        }
    }

    public AddressAddApi(Address address, ApiCallback<ApiResult> callback) {
        super(AddressUrls.addUrl(), toParams(address), callback);
    }

    @Override
    protected Object decodeResponse(String content) throws JsonParseException {
        return parseResult(content);
    }

    protected ApiResult parseResult(String content) throws JsonParseException {
        return JsonUtils.getGson().fromJson(content, ApiResult.class);
    }

    @Override
    protected String apiName() {
        // Uses the runtime class, so a subclass reports its own simple name.
        return getClass().getSimpleName();
    }

    /**
     * Each field declared directly on the object's runtime class, static ones included, becomes
     * one entry named after the field with its toString() value. Inherited fields are not sent,
     * because getDeclaredFields covers only that class.
     */
    public static FormParams toParams(Object object) {
        Field[] fields = object.getClass().getDeclaredFields();
        FormParams params = new FormParams();
        if (fields != null) {
            for (Field field : fields) {
                try {
                    // Lets private fields be read; without it field.get throws
                    // IllegalAccessException for them.
                    field.setAccessible(true);
                    field.getName();
                    Object value = field.get(object);
                    // Unset fields are skipped, so they send no entry rather than the text "null".
                    if (value != null) {
                        params.add(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    // A field that still cannot be read is logged and skipped, and the remaining
                    // fields are still sent.
                    LogUtils.log(e);
                }
            }
        }
        return params;
    }
}
