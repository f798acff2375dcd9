/*
 * Creates a payment order. It sends content id, type, quantity, the optional address and user info
 * ids, and an agreement flag as form parameters to the orders URL, then parses the JSON reply into
 * a PayOrder.
 */
package unnamed;

import com.vallenix.android.module.pay.data.PayOrder;

public class PayOrderRequest extends FormApi2<PayOrderRequest.PayOrderParams, PayOrder> {
    @Override
    public PayOrder decodeResponse(String s) throws JsonParseException {
        return parseOrder(s);
    }

    public PayOrderRequest(String host, long lectureId, long addressId, long userInfoId) {
        // Lecture shortcut: content type 0 and quantity 1.
        this(host, lectureId, 0, 1, addressId, userInfoId);
    }

    public PayOrderRequest(String host, long contentId, int contentType, int quantity, long addressId, long userInfoId) {
        super(LectureUrls.ordersUrl(host), new PayOrderParams(contentId, contentType, quantity, addressId, userInfoId));
    }

    public PayOrder parseOrder(String s) throws JsonParseException {
        return JsonUtils.fromJson(s, PayOrder.class);
    }

    public static class PayOrderParams extends FormParams {
        public PayOrderParams(long contentId, int contentType, int quantity,
                              long addressId, long userInfoId) {
            add("content_id", contentId);
            add("content_type", contentType);
            add("quantity", quantity);
            // An id of 0 counts as absent, so the field is omitted; e.g. addressId 0 and
            // userInfoId 5 send content_id, content_type, quantity, user_info_id and
            // signed_agreement.
            if (addressId != 0) {
                add("address_id", addressId);
            }
            if (userInfoId != 0) {
                add("user_info_id", userInfoId);
            }
            // Set to true unconditionally, so every order built here reports the agreement as
            // signed.
            add("signed_agreement", true);
        }
    }
}
