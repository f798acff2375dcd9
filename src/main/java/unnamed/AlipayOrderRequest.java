/*
 * Requests Alipay payment data for an existing order: it sends order_id and bank as form
 * parameters to the host's Alipay mobile pay URL. It parses the JSON reply into a PayAlipayInfo.
 */
package unnamed;

import com.vallenix.android.module.pay.data.PayAlipayInfo;

public class AlipayOrderRequest extends FormApi2<AlipayOrderRequest.AlipayParams, PayAlipayInfo> {
    @Override
    public PayAlipayInfo decodeResponse(String s) throws JsonParseException {
        // Decoding goes through the public parseAlipayInfo, so the same JSON mapping is reachable
        // without the request.
        return parseAlipayInfo(s);
    }

    public AlipayOrderRequest(String host, String orderSn, String bank) {
        super(LectureUrls.alipayPayUrl(host), new AlipayParams(orderSn, bank));
    }

    public PayAlipayInfo parseAlipayInfo(String s) throws JsonParseException {
        return JsonUtils.fromJson(s, PayAlipayInfo.class);
    }

    public static class AlipayParams extends FormParams {
        public AlipayParams(String orderSn, String bank) {
            add("order_id", orderSn);
            add("bank", bank);
        }
    }
}
