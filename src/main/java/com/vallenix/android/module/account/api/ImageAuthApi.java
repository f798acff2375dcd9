/*
 * Requests avatar-upload credentials with an empty form. It unwraps the data part of the legacy
 * answer envelope and re-reads it as an Auth holding the key pair, token, endpoint, bucket and
 * picture name, which then goes through the base class's success path.
 */
package com.vallenix.android.module.account.api;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.Response;

import unnamed.FormParams;
import unnamed.JsonConverters;
import unnamed.JsonParseException;
import unnamed.LoginUrls;

/**
 * Short-lived object-storage credentials for uploading one avatar picture, with the bucket and the
 * name the picture is to be stored under.
 */
public abstract class ImageAuthApi extends AbstractApi<FormParams, ImageAuthApi.Auth> {

    public ImageAuthApi() {
        super(LoginUrls.avatarAuthUrl(), FormParams.EMPTY);
    }

    @Override
    protected Auth decodeResponse(String text) throws JsonParseException {
        Response response = JsonConverters.getLegacy().fromJson(text, Response.class);
        // A missing envelope or data is reported as a parse failure rather than as a null result,
        // so no Auth is ever built from nothing.
        if (response == null || response.getData() == null) {
            throw new JsonParseException();
        }
        // The legacy converter yields the data as a generic object, so it is written back to JSON
        // and read again with the default converter to bind its keys to Auth's fields by name.
        return JsonConverters.getDefault().fromJson(JsonConverters.getDefault().toJson(response.getData()),
                Auth.class);
    }

    public static class Auth {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String endPoint;
        private String bucket;
        private String picName;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getBucket() {
            return bucket;
        }

        public String getPicName() {
            return picName;
        }
    }
}
