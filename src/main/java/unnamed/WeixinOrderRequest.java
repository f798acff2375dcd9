/*
 * Requests WeChat payment data for an existing order by sending its order_id as a form parameter
 * to the host's WeChat pay URL. It parses the JSON reply into PayWeixinInfo.
 */
package unnamed;

import com.vallenix.android.module.pay.data.PayWeixinInfo;

public class WeixinOrderRequest extends FormApi2<WeixinOrderRequest.WeixinParams, PayWeixinInfo> {
    @Override
    public PayWeixinInfo decodeResponse(String s) throws JsonParseException {
        return parseWeixinInfo(s);
    }

    public WeixinOrderRequest(String host, String orderSn) {
        super(LectureUrls.weixinPayUrl(host), new WeixinParams(orderSn));
    }

    public PayWeixinInfo parseWeixinInfo(String s) throws JsonParseException {
        return JsonUtils.fromJson(s, PayWeixinInfo.class);
    }

    public static class WeixinParams extends FormParams {
        public WeixinParams(String orderSn) {
            add("order_id", orderSn);
        }
    }
}
