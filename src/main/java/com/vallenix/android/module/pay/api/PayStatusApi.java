/*
 * Asks whether the item named by kePrefix and identifier has been paid. The URL comes from
 * LectureUrls.isPaidUrl, no form fields are sent, and the JSON reply is decoded into ApiResult,
 * whose data flag isPaid returns.
 */
package com.vallenix.android.module.pay.api;

import com.vallenix.android.business.ke.data.DataInfo;

import unnamed.BaseApi;
import unnamed.FormParams;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.LectureUrls;

public class PayStatusApi extends BaseApi<FormParams, PayStatusApi.ApiResult> {

    public class ApiResult extends DataInfo {

        boolean data;

        public boolean isPaid() {
            return data;
        }

        public void setPaid(boolean paid) {
            this.data = paid;
        }
    }

    @Override
    protected String apiName() {
        return null;
    }

    public PayStatusApi(String kePrefix, String identifier) {
        super(LectureUrls.isPaidUrl(kePrefix, identifier), FormParams.EMPTY);
    }

    @Override
    protected ApiResult decodeResponse(String rawData) throws JsonParseException {
        return parseResult(rawData);
    }

    /**
     * A separate hook, so subclasses can change the parsing while decodeResponse keeps calling it.
     */
    protected ApiResult parseResult(String rawData) throws JsonParseException {
        return JsonUtils.fromJson(rawData, ApiResult.class);
    }

}
