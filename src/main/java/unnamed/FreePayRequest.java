/*
 * Requests the free pay path for a lecture. Every argument is carried in the URL query built by
 * LectureUrls.freePayUrl, so no form parameters are added.
 */
package unnamed;

import com.vallenix.android.common.data.BaseData;

public class FreePayRequest extends FormApi<FormParams.EmptyFormParams, BaseData> {
    public FreePayRequest(String host, long lectureId, int contentType, int quantity, long addressId, long userInfoId) {
        super(LectureUrls.freePayUrl(host, lectureId, contentType, quantity, addressId, userInfoId), FormParams.EMPTY);
    }

    @Override
    protected String apiName() {
        return null;
    }
}
