package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallenix.android.module.pay.data.PayAlipayInfo;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.PayWeixinInfo;
import com.vallenix.android.module.pay.data.RequestOrder;

import com.vallenix.android.network.api2.data.Response;
import com.vallenix.android.network.api2.exception.ApiFailException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Paying an existing order through the two channels, and the order endpoints of the course
 * prefix. Each pay call first asks the server for the channel's signed parameters, then hands
 * them to the channel's SDK; the observables run the requests where they are subscribed.
 */
public class OrderApi {

    /** What the Alipay channel needs from the caller: the activity the SDK's pay page runs on. */
    public static class AliParams {
        final Activity activity;

        AliParams(Activity activity) {
            this.activity = activity;
        }
    }

    /** What the WeChat channel needs from the caller: a context to reach the WeChat app. */
    public static class WxParams {
        final Context context;

        WxParams(Context context) {
            this.context = context;
        }
    }

    public static AliParams aliParams(Activity activity) {
        return new AliParams(activity);
    }

    public static WxParams wxParams(Context context) {
        return new WxParams(context);
    }

    /**
     * Fetches the Alipay order fields of the order, pays them with the Alipay SDK and answers its
     * result ("9000" paid, "6001" cancelled, anything else failed).
     */
    public static Observable<AlipayResult> payAlipay(long orderId, AliParams params, String kePrefix) {
        return Observable.fromCallable(() -> {
            PayAlipayInfo info = new AlipayOrderRequest(kePrefix, String.valueOf(orderId), "").syncCall(null);
            String raw = new PayTask(params.activity).pay(toOrderInfo(info), true);
            return new AlipayResult(raw);
        });
    }

    /**
     * Fetches the WeChat payment parameters of the order and sends them to the WeChat app. The
     * result comes later as the "pay.weixin" broadcast; when WeChat can't take the request, the
     * observable fails instead.
     */
    public static Observable<PayReq> payWechat(long orderId, WxParams params, String kePrefix) {
        return Observable.fromCallable(() -> {
            PayWeixinInfo info = new WeixinOrderRequest(kePrefix, String.valueOf(orderId)).syncCall(null);
            PayReq req = new PayReq();
            req.appId = info.getAppid();
            req.partnerId = info.getPartnerid();
            req.prepayId = info.getPrepayid();
            req.packageValue = info.getPackage();
            req.nonceStr = info.getNoncestr();
            req.timeStamp = info.getTimestamp();
            req.sign = info.getSign();
            IWXAPI api = WXAPIFactory.createWXAPI(params.context, null);
            api.registerApp(info.getAppid());
            if (!api.sendReq(req)) {
                throw new IllegalStateException("WeChat did not take the pay request");
            }
            return req;
        });
    }

    /**
     * Creates the order's (first) item on the server: POST {prefix}/v1/orders, answered on the
     * main thread as the new order, unpaid; a refusal fails with ApiFailException and its message.
     */
    public static Observable<PayOrder> createOrder(RequestOrder order, String kePrefix) {
        return Observable.fromCallable(() -> {
            RequestOrder.Item item = order.getContents().get(0);
            try {
                return new PayOrderRequest(kePrefix, item.getProductId(), item.getContentType(),
                        item.getQuantity(), order.getUserAddressId(), 0).syncCall(null);
            } catch (ServerException e) {
                throw new ApiFailException(new Response(e.getCode(), e.getMsg()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The order's detail: GET, answered as {code, msg, data: order}. */
    public static String orderDetailUrl(long orderId) {
        return ApiVersionHelper.getVersionPrefix() + "/orders/" + orderId;
    }

    /** Cancels a waiting order: POST, answered as {code, msg, data: whether it was cancelled}. */
    public static String cancelOrderUrl(long orderId) {
        return ApiVersionHelper.getVersionPrefix() + "/orders/" + orderId + "/cancel";
    }

    /** key="value" pairs joined by '&', in the order Alipay signs them; the sign is URL-encoded. */
    static String toOrderInfo(PayAlipayInfo info) throws java.io.UnsupportedEncodingException {
        String[][] fields = {
                {"_input_charset", info.get_input_charset()}, {"body", info.getBody()},
                {"it_b_pay", info.getIt_b_pay()}, {"notify_url", info.getNotify_url()},
                {"out_trade_no", info.getOut_trade_no()}, {"partner", info.getPartner()},
                {"payment_type", info.getPayment_type()}, {"seller_id", info.getSeller_id()},
                {"service", info.getService()}, {"subject", info.getSubject()},
                {"total_fee", info.getTotal_fee()},
                {"sign", info.getSign() == null ? null : java.net.URLEncoder.encode(info.getSign(), "UTF-8")},
                {"sign_type", info.getSign_type()}};
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            if (field[1] != null) {
                sb.append(sb.length() == 0 ? "" : "&").append(field[0]).append("=\"").append(field[1]).append('"');
            }
        }
        return sb.toString();
    }
}
