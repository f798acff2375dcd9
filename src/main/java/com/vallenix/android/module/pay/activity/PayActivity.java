/*
 * Runs the checkout screen for one lecture: it shows the product, price, optional buyer details
 * and a delivery address, then creates an order on the server and hands payment to WeChat or
 * Alipay, or submits a free order when the price is zero. Server calls run on AsyncTasks and plain
 * threads, and each of them reports back by posting a message code to messageHandler, which does
 * all dialog and finish work on the main thread. Payment success is confirmed by a server status
 * query before the activity finishes. WeChat results arrive as a local broadcast and are matched
 * to the current payment by prepay id; Alipay results are returned directly from the SDK call on
 * the worker thread.
 */
package com.vallenix.android.module.pay.activity;

import unnamed.R;



import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.ProfileItem;
import com.vallenix.android.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.module.address.api.AddressDefaultApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.api.PayStatusApi;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.pay.data.PayAlipayInfo;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.PayWeixinInfo;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Random;

import unnamed.Analytics;
import unnamed.ShareConfig;
import unnamed.AlipayOrderRequest;
import unnamed.FreePayRequest;
import unnamed.PayOrderRequest;
import unnamed.LectureUserInfoRequest;
import unnamed.WeixinOrderRequest;
import unnamed.AlipayResult;
import unnamed.ServerException;
import unnamed.NetworkException;
import unnamed.IoFailureException;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils2;
import unnamed.LogUtils;
import unnamed.GetLectureApi;
import unnamed.AppContextHolder;

/**
 * The router fills kePrefix and lectureId from either path pattern; the lecture, user info and
 * origin can also arrive as request parameters.
 */
@Route({"/{kePrefix}/lecture/pay/{lectureId}", "/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}"})
public class PayActivity extends BaseActivity {

    // Log tag for the payment threads' info lines.
    private static final String TAG2 = PayActivity.class.getName();

    //支付方式
    @BindView(R.id.pay_channel_group)
    RadioGroup payChannelGroup;

    //支付按钮
    @BindView(R.id.pay_btn)
    View payBtn;

    // Whole address section; it stays hidden until refreshAddressView finds that the lecture needs
    // an address and the default-address call has finished.
    @BindView(R.id.pay_address_area)
    ViewGroup addressArea;

    //地址信息
    @BindView(R.id.address_detail_area)
    ViewGroup addressDetailArea;

    @BindView(R.id.address_name)
    TextView addressNameView;

    @BindView(R.id.address_phone)
    TextView addressPhoneView;
    @BindView(R.id.address_detail)
    TextView addressFullyView;
    @BindView(R.id.address_detail_area_divider)
    View addressDetailAreaDivider;

    // Row shown instead of the address details when no address is selected; tapping it opens the
    // address editor.
    @BindView(R.id.address_add)
    ProfileItem addAddressView;
    @BindView(R.id.address_add_divider)
    View addressAddDivider;

    @BindView(R.id.pay_product_name)
    TextView productNameView;

    @BindView(R.id.pay_product_money)
    TextView productMoneyView;

    @BindView(R.id.pay_total_money)
    TextView totalMoneyView;

    @BindView(R.id.pay_channel_area)
    ViewGroup payChannelArea;

    // Buyer details block, hidden when no userInfo was passed in.
    @BindView(R.id.pay_user_area)
    View userArea;

    @BindView(R.id.pay_user_name)
    TextView userNameView;
    @BindView(R.id.pay_user_phone)
    TextView userPhoneView;
    @BindView(R.id.pay_user_identification)
    TextView userIdentificationView;
    @BindView(R.id.pay_user_ticket)
    TextView userTicketView;

    // When this equals "banner", analytics events use the banner-specific names instead of the
    // regular pay ones.
    @RequestParam
    private String from;

    // Optional; when absent, onCreate loads the lecture from the server by kePrefix and lectureId.
    @RequestParam
    private Lecture lecture;

    // Optional buyer details; when present, createOrder registers them first and uses the returned
    // id as registrationId.
    @RequestParam
    private LectureUserInfo userInfo;

    @PathVariable
    private String kePrefix;

    // Zero means no id came in the path; onCreate overwrites it from the lecture when a lecture
    // object was passed.
    @PathVariable
    long lectureId;

    // Set in createOrder to the selected address id, or 0 when the lecture needs no address, and
    // later sent with a free order.
    private long addressId;
    // Reset to 0 on every createOrder; only nonzero when userInfo was registered.
    private long registrationId;
    // Server order created by PayOrderRequest for paid lectures; both pay threads read its id to
    // request channel payment data.
    private PayOrder payOrder;
    // Copy of the order id used as the "orderId" parameter in failure analytics; stays 0 if no
    // paid order was created.
    private long orderId;
    // Starts on the WeChat option and follows the radio group; dispatchPay treats any other
    // checked id as Alipay.
    private int payChannelId = R.id.pay_channel_weixin;
    // Written by WeixinPayThread before the WeChat request is sent, and compared against each
    // result broadcast so stale or unrelated results are ignored.
    private String prepayId;

    // Current order-creation task, cancelled when a new one starts or the activity stops.
    private AsyncTask payTask;
    private Address address;

    // Counts failed or closed order attempts; once it exceeds GEN_ORDER_CHECK_COUNT, type-4
    // lectures wait a longer random delay before ordering.
    private int genOrderCount = 0;
    // Kept so a repeated loadLecture can cancel the previous request.
    private GetLectureApi lectureCall;

    // Created in onCreate on the main thread, so its callback runs there even when worker threads
    // post to it.
    private Handler messageHandler;
    // Random pre-order delay timer for type-4 lectures; cancelled in onDestroy.
    private CountDownTimer countDownTimer;
    // Becomes true when the default-address request finishes, successful or not, so the address
    // area is not shown half-loaded.
    private boolean addressLoaded = false;
    // Set from the agreement screen's result; until true, lectures needing an agreement open that
    // screen instead of paying.
    private boolean agreementAccepted = false;

    // Progress dialog shared by the lecture load, default-address load and payment status query.
    public static class RefreshDataDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.reload_data);
        }
    }

    // Progress dialog shown from MSG_PAY_START until the order is ready or fails.
    public static class GenOrderDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.pay_gen_order);
        }

        @Override
        public void onCancelled2() {
            super.onCancelled2();
            // Cancelling the order dialog abandons checkout by closing the whole screen.
            getActivity().finish();
        }
    }

    // Alert shown when pay is tapped for a lecture that needs an address but none is selected.
    public static class DismissAddressDialog extends DefaultAlertDialogFragment {

        @Override
        protected String getTitle() {
            return getString(R.string.pay_no_address_alert);
        }

        @Override
        protected String getPositiveButtonText() {
            return getString(R.string.btn_know);
        }

        @Override
        protected String getNegativeButtonText() {
            return null;
        }
    }

    // Request codes for the address and agreement screens, matched in onActivityResult.
    private static final int PAY_REQUEST_ADDRESS = 11;
    private static final int PAY_REQUEST_AGREEMENT = 12;

    // Message codes handled by messageHandler; worker threads post them to get UI work done on the
    // main thread.
    private static final int MSG_PAY_START = 1;
    private static final int MSG_PAY_READY = 2;
    private static final int MSG_ORDER_FAIL = 3;
    private static final int MSG_PAY_RESULT = 10;
    private static final int MSG_ORDER_CLOSE = 11;
    private static final int MSG_QUERY_STATUS = 17;

    // For type-4 lectures the random delay is 1 to 5 seconds while genOrderCount is 0 or 1, and 1
    // to 15 seconds once it reaches 2 or more.
    private static final int GEN_ORDER_CHECK_COUNT = 1;
    private static final int GEN_ORDER_TIME_MAX_SECONDS = 5;
    private static final int GEN_ORDER_TIME_MAX_SECONDS_REPEAT = 15;

    // Receives WeChat payment results sent as a local broadcast with the "pay.weixin" action.
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("pay.weixin".equals(intent.getAction())) {
                // A missing error code falls back to -999998, which lands in the failure branch
                // below.
                int errorCode = intent.getIntExtra("key.pay.weixin.errcode", -999998);
                String errorMsg = intent.getStringExtra("key.pay.weixin.errmsg");
                String prepayId = intent.getStringExtra("key.pay.weixin.prepayId");

                // Only the payment whose prepay id this activity stored is handled; a null stored
                // id means no WeChat payment was started, so the broadcast is ignored.
                if (PayActivity.this.prepayId != null && PayActivity.this.prepayId.equals(prepayId)) {
                    // Code -2 is treated as user cancellation and 0 as success; cancellation only
                    // logs, leaving the user on the page to try again.
                    if (-2 == errorCode) {
                        if (isFromBanner()) {
                            Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_wechat_cancel");
                        } else {
                            Analytics.getInstance().onEvent(asBaseActivity(), "fb_pay_wechat_cancel");
                        }
                    } else if (0 == errorCode) {
                        if (isFromBanner()) {
                            Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_wechat_success");
                        } else {
                            Analytics.getInstance().onEvent(asBaseActivity(), "fb_pay_wechat_success");
                        }
                        recordPayChannel("微信");
                        // A client-side success is not final: the server status query decides
                        // whether to finish as paid.
                        messageHandler.sendEmptyMessage(MSG_QUERY_STATUS);
                    } else {
                        if (isFromBanner()) {
                            Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_wechat_fail");
                        } else {
                            // The error code is attached to the event together with the current
                            // orderId.
                            logPayEvent("fb_pay_wechat_fail", String.valueOf(errorCode));
                        }
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a lecture object or a path id there is nothing to pay for, so setup stops before
        // any receiver or handler is created.
        if (lecture == null && lectureId == 0) {
            handleIllegalCall();
            return;
        }
        // Registered here so a WeChat result can arrive at any time after the app is left;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("pay.weixin");
        LocalBroadcastManager.getInstance(asBaseActivity()).registerReceiver(payResultReceiver, filter);
        initMessageHandler();
        initListeners();
        // When the lecture was passed in, its id replaces lectureId and the address is loaded
        // directly; otherwise loadLecture does both after the fetch.
        if (lecture == null) {
            loadLecture();
        } else {
            lectureId = lecture.getId();
            showLectureInfo();
            if (lecture.isHasAddress()) {
                loadDefaultAddress();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (isFromBanner()) {
            Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_pay_back");
        } else {
            Analytics.getInstance().onEvent(asBaseActivity(), "fb_pay_back");
        }
        // Backing out always reports cancellation to the caller.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void initListeners() {
        // Hidden until refreshAddressView decides otherwise, so no address UI flashes before
        // loading finishes.
        addressArea.setVisibility(View.GONE);

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayButtonClick();
            }
        });

        payChannelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                payChannelId = checkedId;
            }
        });

        addAddressView.setProfileArrow(R.drawable.arrow_right_orange_normal);
        addAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().onEvent(getBaseContext(), "fb_lecture_pay_address_new");
                Analytics.getInstance().logClick("lecture_order_page", "edit_address", "");
                // Mode 1 opens the editor for a new address; the result comes back to
                // onActivityResult under PAY_REQUEST_ADDRESS.
                Router.getInstance().navigate(asBaseActivity(), new RouteRequest.Builder().setUrl("/user/address/edit").addParam("mode", 1).setRequestCode(PAY_REQUEST_ADDRESS).build());
            }
        });

        addressDetailArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().onEvent(asBaseActivity(), "fb_lecture_class_address");
                Analytics.getInstance().logClick("lecture_order_page", "edit_address", "");
                // This area is only visible when address is non-null, so address.getId() is
                // available here; mode 2 opens the address list with the current one preselected.
                RouteRequest.Builder builder = new RouteRequest.Builder()
                        .setUrl("/user/address/list")
                        .addParam("mode", 2)
                        .addParam("addressId", address.getId())
                        .setRequestCode(PAY_REQUEST_ADDRESS);
                Router.getInstance().navigate(asBaseActivity(), builder.build());
            }
        });
    }

    private void showLectureInfo() {
        productNameView.setText(lecture.getTitle());
        // The same formatted price is shown as both item price and total, since there is one item.
        String price = formatPrice(lecture.getPayPrice());
        productMoneyView.setText(price);
        totalMoneyView.setText(price);
        // Free lectures need no payment channel, so the channel picker is hidden.
        if (isFreeLecture()) {
            payChannelArea.setVisibility(View.GONE);
        }
        refreshAddressView();
        showUserInfo();
    }

    // Picks decimals from the value: 12.35f leaves a remainder near 0.05 modulo 0.1 and prints
    // "12.35"; 12.5f leaves a remainder close to 0 or 0.1, skips the first branch, has 0.5 modulo
    // 1 and prints "12.5"; 12.0f prints "12".
    private static String formatPrice(float price) {
        double rest1 = price % 0.1;
        // The upper bound 0.099999 treats a remainder just below 0.1, produced by binary rounding
        // of values like 12.5, as zero.
        if (rest1 >= 0.001 && rest1 < 0.099999) {
            String p = String.format("%.2f", price);
            return p;
        }

        float rest2 = price % 1.0f;
        // Fractions under 0.1 are dropped by the int cast, so whole prices show no decimals.
        if (rest2 < 0.1) {
            return String.valueOf((int) price);
        }
        return String.format("%.1f", price);
    }

    private void showUserInfo() {
        if (userInfo == null) {
            userArea.setVisibility(View.GONE);
            return;
        }
        // Gender 0 is shown as male and any other value as female.
        userNameView.setText(String.format("%s（%s）", userInfo.getName(), (userInfo.getGender() == 0 ? "男" : "女")));
        userPhoneView.setText(String.format("电话：%s", userInfo.getPhone()));

        String id_number = userInfo.getId_number();
        // Shows only the first four characters and the last character of the id number with a
        // fixed run of asterisks between; it expects a non-null id of at least four characters.
        userIdentificationView.setText(String.format("身份证号：%s*************%s", id_number.substring(0, 4), id_number.substring(id_number.length() - 1, id_number.length())));
        userTicketView.setText(String.format("准考证号：%s", userInfo.getTicket_number()));

        userArea.setVisibility(View.VISIBLE);
    }

    private void refreshAddressView() {
        // Both conditions must hold before anything shows: the lecture needs an address and the
        // default-address call has completed.
        if (!lecture.isHasAddress() || !addressLoaded) {
            addressArea.setVisibility(View.GONE);
            return;
        }
        addressArea.setVisibility(View.VISIBLE);

        // With no address, the add row is shown and the detail rows are hidden; otherwise the
        // reverse.
        if (address == null) {
            addAddressView.setVisibility(View.VISIBLE);
            addressAddDivider.setVisibility(View.VISIBLE);
            addressDetailArea.setVisibility(View.GONE);
            addressDetailAreaDivider.setVisibility(View.GONE);
        } else {
            addAddressView.setVisibility(View.GONE);
            addressAddDivider.setVisibility(View.GONE);

            addressDetailArea.setVisibility(View.VISIBLE);
            addressDetailAreaDivider.setVisibility(View.VISIBLE);
            addressNameView.setText(address.getName());
            addressPhoneView.setText(address.getPhone());
            addressFullyView.setText("收货地址：" + address.getFullyAddress());
        }
    }

    // Fetches the lecture when only its id is known, then fills the screen; failure shows a toast
    // and closes the screen as cancelled.
    private void loadLecture() {
        activityHelper.showDialog(RefreshDataDialog.class);
        // Cancels any earlier request so only one lecture load can update the screen.
        if (lectureCall != null) {
            lectureCall.cancel();
        }
        lectureCall = new GetLectureApi(kePrefix, lectureId) {
            @Override
            protected void onSuccess(Lecture lecture) {
                super.onSuccess(PayActivity.this.lecture);
                PayActivity.this.lecture = lecture;
                showLectureInfo();
                // When an address is needed the progress dialog stays up, because
                // loadDefaultAddress shows it again and dismisses it when that call finishes.
                if (PayActivity.this.lecture.isHasAddress()) {
                    loadDefaultAddress();
                } else {
                    activityHelper.dismissDialog(RefreshDataDialog.class);
                }
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                activityHelper.dismissDialog(RefreshDataDialog.class);
                ToastUtils.showShort(R.string.load_data_fail);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        };
        lectureCall.call(asBaseActivity());
    }

    // Asks the server for the user's default address; address stays as it was if the call fails.
    private void loadDefaultAddress() {
        activityHelper.showDialog(RefreshDataDialog.class);
        new AddressDefaultApi() {
            @Override
            protected void onSuccess(AddressDefaultApi.ApiResult result) {
                super.onSuccess(result);
                address = result.getAddress();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                addressLoaded = true;
                activityHelper.dismissDialog(RefreshDataDialog.class);
                refreshAddressView();
            }
        }.call(asBaseActivity());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request codes not marked as processed are passed on to the base class.
        boolean processed = false;
        switch (requestCode) {
            case PAY_REQUEST_ADDRESS:
                processed = true;
                if (Activity.RESULT_OK == resultCode) {
                    // A result without an "address" extra leaves the current selection unchanged.
                    Address picked = data.getParcelableExtra("address");
                    if (picked != null) {
                        address = picked;
                        refreshAddressView();
                    }
                } else if (1000 == resultCode) {
                    this.address = null;
                    refreshAddressView();
                }
                break;

            case PAY_REQUEST_AGREEMENT:
                // The agreement result updates the flag, but processed stays false, so the base
                // class also sees this result.
                if (Activity.RESULT_OK == resultCode) {
                    agreementAccepted = data.getBooleanExtra("agreement", false);
                }
                break;
        }

        if (!processed) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling with interruption also means onPostExecute will not run, so a pending order
        // will not go on to payment.
        if (payTask != null) {
            payTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and any pending type-4 delay timer cancelled, so neither
        // can act on a destroyed activity.
        LocalBroadcastManager.getInstance(asBaseActivity()).unregisterReceiver(payResultReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    // All messages run on the main thread; cases handled return true, and unknown codes return
    // false.
    private void initMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PAY_START:
                        activityHelper.showDialog(GenOrderDialog.class);
                        break;
                    case MSG_PAY_READY:
                        activityHelper.dismissDialog(GenOrderDialog.class);
                        break;
                    case MSG_PAY_RESULT:
                        activityHelper.dismissDialog(GenOrderDialog.class);
                        activityHelper.dismissDialog(RefreshDataDialog.class);
                        onPaySuccess();
                        break;
                    case MSG_ORDER_FAIL:
                        activityHelper.dismissDialog(GenOrderDialog.class);
                        String msgText = (String) msg.obj;
                        // A failed attempt counts toward the longer delay for the next type-4
                        // retry.
                        genOrderCount++;
                        // A server message wins; otherwise type-4 lectures get the rush-sale retry
                        // text and others a generic order failure text.
                        if (!StringUtils2.isEmpty(msgText)) {
                            showTip(msgText);
                        } else if (4 == lecture.getType()) {
                            showTip("抢购太热情了\n请点击支付继续抢购");
                        } else {
                            showTip("订单创建失败\n请点击支付重新购买");
                        }
                        break;
                    case MSG_ORDER_CLOSE:
                        genOrderCount++;
                        activityHelper.dismissDialog(GenOrderDialog.class);
                        activityHelper.dismissDialog(RefreshDataDialog.class);
                        // Closing finishes with result code 10 instead of OK, so the caller can
                        // tell a closed attempt from a confirmed payment.
                        finishWithPaidResult();
                        break;
                    case MSG_QUERY_STATUS:
                        queryPayStatus();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    // Broadcasts "pay.success" locally first; exam type 2 then opens the exam info page without
    // setting a result, and other types return the lecture with RESULT_OK.
    private void onPaySuccess() {
        AppContextHolder.getInstance().sendLocalBroadcast("pay.success");
        if (lecture.getExamType() == 2) {
            Analytics.getInstance().logClick("lecture_pay_success", "fill_information", "");
            RouteRequest.Builder builder = new RouteRequest.Builder()
                    .setUrl(String.format("/%s/lecture/%s/xianxia/exam/info", kePrefix, lecture.getId()))
                    .addParam("lectureId", lecture.getId())
                    .addParam("labelId", lecture.getExamSeason().getLabelId())
                    .addParam("lectureName", lecture.getTitle())
                    .addParam("from", "from_pay");
            Router.getInstance().navigate(asBaseActivity(), builder.build());
        } else {
            Intent intent = new Intent();
            intent.putExtra("key.lecture.id", lecture.getId());
            intent.putExtra("key.lecture", lecture);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    // Returns the lecture and its id with result code 10, used whenever the attempt was closed
    // rather than confirmed paid.
    private void finishWithPaidResult() {
        Intent intent = new Intent();
        intent.putExtra("key.lecture.id", lecture.getId());
        intent.putExtra("key.lecture", lecture);
        setResult(10, intent);
        finish();
    }

    // Checks run in order: agreement first, then address, and only then does the order dialog show
    // and ordering begin.
    private void onPayButtonClick() {
        if (lecture.isNeedAgreement() && !agreementAccepted) {
            RouteRequest.Builder builder = new RouteRequest.Builder()
                    .setUrl(String.format("/%s/lecture/%s/smallclass/agreement", kePrefix, lecture.getId()))
                    .addParam("editable", true)
                    .setRequestCode(PAY_REQUEST_AGREEMENT);
            Router.getInstance().navigate(asBaseActivity(), builder.build());
            return;
        }

        if (lecture.isHasAddress() && address == null) {
            activityHelper.showDialog(DismissAddressDialog.class);
            return;
        }
        messageHandler.sendEmptyMessage(MSG_PAY_START);

        if (lecture.getType() == 4) {
            // Example: after two failures genOrderCount is 2, which exceeds 1, so maxSeconds is 15
            // and the delay is nextInt(15)+1, between 1 and 15 seconds.
            int maxSeconds = genOrderCount > GEN_ORDER_CHECK_COUNT ? GEN_ORDER_TIME_MAX_SECONDS_REPEAT : GEN_ORDER_TIME_MAX_SECONDS;
            long totalSeconds = new Random().nextInt(maxSeconds) + 1;
            countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    createOrder();
                }
            }.start();
        } else {
            createOrder();
        }
    }

    private void createOrder() {
        // Only one order task runs at a time; the previous one is cancelled before a new one
        // starts.
        if (payTask != null) {
            payTask.cancel(true);
        }
        payTask = new AsyncTask<Void, Void, Boolean>() {
            private String errorMsg;

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Reset each attempt so a previous registration id is not reused when userInfo
                    // is absent.
                    registrationId = 0;
                    if (userInfo != null) {
                        LectureUserInfoRequest userInfoRequest = new LectureUserInfoRequest(kePrefix, lecture.getId(), userInfo);
                        registrationId = userInfoRequest.syncCall(asBaseActivity()).intValue();
                    }

                    // address is non-null here because onPayButtonClick refuses to start when an
                    // address is required but missing.
                    addressId = lecture.isHasAddress() ? address.getId() : 0;

                    // Free lectures skip creating a paid order; payOrder and orderId are left
                    // unchanged.
                    if (!isFreeLecture()) {
                        payOrder = new PayOrderRequest(kePrefix, lecture.getId(), addressId, registrationId).syncCall(asBaseActivity());
                        orderId = payOrder.getId();
                    }
                    return true;
                } catch (ServerException e) {
                    errorMsg = e.getMsg();
                    LogUtils.logError(e);
                } catch (Exception e) {
                    LogUtils.logError(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!result) {
                    // errorMsg is only set for server errors; when null, the handler falls back to
                    // its default failure text.
                    Message.obtain(messageHandler, MSG_ORDER_FAIL, errorMsg).sendToTarget();
                    return;
                }
                dispatchPay();
            }
        }.execute();
    }

    // Free lectures go to the free-order request; paid ones go to WeChat when that option is
    // checked, otherwise to Alipay.
    private void dispatchPay() {
        if (isFreeLecture()) {
            submitFreeOrder();
        } else {
            if (R.id.pay_channel_weixin == payChannelId) {
                startWeixinPay();
            } else {
                startAlipayPay();
            }
        }
    }

    private void startAlipayPay() {
        new AlipayThread().start();
        if (isFromBanner()) {
            Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_alipay");
        } else {
            Analytics.getInstance().onEvent(asBaseActivity(), "fb_pay_alipay");
            Analytics.getInstance().logClick("lecture_order_page", "submit", "alipay", (int) lecture.getPayPrice());
        }
    }

    private void startWeixinPay() {
        new WeixinPayThread().start();
        if (isFromBanner()) {
            Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_wechat_pay");
        } else {
            Analytics.getInstance().onEvent(asBaseActivity(), "fb_pay_wechat");
            Analytics.getInstance().logClick("lecture_order_page", "submit", "wechat", (int) lecture.getPayPrice());
        }
    }

    private void submitFreeOrder() {
        new FreeOrderTask().execute();
    }

    public class FreeOrderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The free order is sent with the addressId and registrationId computed by the
                // preceding createOrder run.
                new FreePayRequest(kePrefix, lecture.getId(), 0, 1, addressId, registrationId).syncCall(asBaseActivity());
                messageHandler.sendEmptyMessage(MSG_PAY_RESULT);
            } catch (NetworkException e) {
                LogUtils.logError(e);
            } catch (IoFailureException e) {
                LogUtils.logError(e);
            }
            messageHandler.sendEmptyMessage(MSG_ORDER_CLOSE);
            return null;
        }
    }

    // Fetches WeChat payment parameters for the current order on a background thread, then sends
    // the request to the WeChat app.
    class WeixinPayThread extends Thread {

        @Override
        public void run() {
            super.run();

            PayWeixinInfo weixinPayInfo = null;
            try {
                // Reads the id of the order just created by createOrder, so payOrder must be set
                // before this thread starts.
                orderId = payOrder.getId();
                weixinPayInfo = new WeixinOrderRequest(kePrefix, String.valueOf(orderId)).syncCall(asBaseActivity());
                LogUtils.info(TAG2, "Pay weixin order:" + weixinPayInfo.toString());
                // The order dialog is dismissed before WeChat opens; the final result comes back
                // through payResultReceiver.
                messageHandler.sendEmptyMessage(MSG_PAY_READY);
            } catch (ServerException e) {
                LogUtils.logError(e);
                Message.obtain(messageHandler, MSG_ORDER_FAIL, e.getMsg()).sendToTarget();
                return;
            } catch (Exception e) {
                LogUtils.logError(e);
                messageHandler.sendEmptyMessage(MSG_ORDER_FAIL);
                return;
            }

            try {
                PayReq req = new PayReq();
                req.appId = weixinPayInfo.getAppid();
                req.partnerId = weixinPayInfo.getPartnerid();
                req.prepayId = weixinPayInfo.getPrepayid();
                // Stored before sendReq so the result broadcast can be matched to this payment.
                prepayId = req.prepayId;
                req.packageValue = weixinPayInfo.getPackage();
                req.nonceStr = weixinPayInfo.getNoncestr();
                req.timeStamp = weixinPayInfo.getTimestamp();
                req.sign = weixinPayInfo.getSign();

                IWXAPI msgApi = WXAPIFactory.createWXAPI(asBaseActivity(), null);
                msgApi.registerApp(ShareConfig.getInstance().getServerUrl());
                msgApi.sendReq(req);
            } catch (Exception e) {
                LogUtils.logError(e);
                if (isFromBanner()) {
                    Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_wechat_fail");
                } else {
                    logPayEvent("fb_pay_wechat_fail", "-999999");
                }
                // A failure while building or sending the request logs code -999999 and closes the
                // attempt.
                messageHandler.sendEmptyMessage(MSG_ORDER_CLOSE);
            }
        }
    }

    class AlipayThread extends Thread {

        @Override
        public void run() {
            super.run();

            PayAlipayInfo alipayInfo = null;
            try {
                // Runs on this worker thread because both the order request and the SDK pay call
                // block.
                alipayInfo = new AlipayOrderRequest(kePrefix, String.valueOf(payOrder.getId()), "").syncCall(asBaseActivity());
                LogUtils.info(TAG2, "getPaySecret success");
                messageHandler.sendEmptyMessage(MSG_PAY_READY);
            } catch (ServerException e) {
                Message.obtain(messageHandler, MSG_ORDER_FAIL, e.getMsg()).sendToTarget();
                return;
            } catch (Exception e) {
                messageHandler.sendEmptyMessage(MSG_ORDER_FAIL);
                return;
            }

            try {
                // The SDK call blocks until the user finishes in the Alipay flow, then returns a
                // result string parsed by AlipayResult.
                String orderInfo = buildAlipayOrderInfo(alipayInfo);
                LogUtils.info(TAG2, "orderInfo: " + orderInfo);

                // 构造PayTask 对象
                PayTask alipay = new PayTask(asBaseActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                LogUtils.info(TAG2, "alipay result: " + result);

                // 处理结果
                AlipayResult payResult = new AlipayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if ("9000".equals(resultStatus)) {
                    messageHandler.sendEmptyMessage(MSG_QUERY_STATUS);
                    if (isFromBanner()) {
                        Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_alipay_success");
                    } else {
                        Analytics.getInstance().onEvent(asBaseActivity(), "fb_pay_alipay_success");
                    }
                    recordPayChannel("支付宝");
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    if ("6001".equals(resultStatus)) {
                        if (isFromBanner()) {
                            Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_alipay_cancel");
                        } else {
                            Analytics.getInstance().onEvent(asBaseActivity(), "fb_pay_alipay_cancel");
                        }
                    } else {
                        if (isFromBanner()) {
                            Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_alipay_fail");
                        } else {
                            logPayEvent("fb_pay_alipay_fail", resultStatus);
                        }
                        messageHandler.sendEmptyMessage(MSG_ORDER_CLOSE);
                    }
                }
            } catch (Exception e) {
                LogUtils.logError(e);
                if (isFromBanner()) {
                    Analytics.getInstance().onEvent(asBaseActivity(), "fb_banner_alipay_fail");
                } else {
                    logPayEvent("fb_pay_alipay_fail", "-10000");
                }
                messageHandler.sendEmptyMessage(MSG_ORDER_CLOSE);
            }
        }

        /**
         * Joins each non-null field as key="value" with "&" in a fixed order, for example
         * _input_charset="utf-8"&body="x"; only the sign value is URL-encoded as UTF-8, and an
         * encoding failure omits it.
         */
        private String buildAlipayOrderInfo(PayAlipayInfo alipayInfo) {
            String orderInfo = "";
            if (alipayInfo.get_input_charset() != null) {
                orderInfo += "_input_charset=\"" + alipayInfo.get_input_charset() + "\"";
            }
            if (alipayInfo.getBody() != null) {
                orderInfo += "&body=\"" + alipayInfo.getBody() + "\"";
            }
            if (alipayInfo.getIt_b_pay() != null) {
                orderInfo += "&it_b_pay=\"" + alipayInfo.getIt_b_pay() + "\"";
            }
            if (alipayInfo.getNotify_url() != null) {
                orderInfo += "&notify_url=\"" + alipayInfo.getNotify_url() + "\"";
            }
            if (alipayInfo.getOut_trade_no() != null) {
                orderInfo += "&out_trade_no=\"" + alipayInfo.getOut_trade_no() + "\"";
            }
            if (alipayInfo.getPartner() != null) {
                orderInfo += "&partner=\"" + alipayInfo.getPartner() + "\"";
            }
            if (alipayInfo.getPayment_type() != null) {
                orderInfo += "&payment_type=\"" + alipayInfo.getPayment_type() + "\"";
            }
            if (alipayInfo.getSeller_id() != null) {
                orderInfo += "&seller_id=\"" + alipayInfo.getSeller_id() + "\"";
            }
            if (alipayInfo.getService() != null) {
                orderInfo += "&service=\"" + alipayInfo.getService() + "\"";
            }
            if (alipayInfo.getSubject() != null) {
                orderInfo += "&subject=\"" + alipayInfo.getSubject() + "\"";
            }
            if (alipayInfo.getTotal_fee() != null) {
                orderInfo += "&total_fee=\"" + alipayInfo.getTotal_fee() + "\"";
            }
            if (alipayInfo.getSign() != null) {
                try {
                    orderInfo += "&sign=\"" + java.net.URLEncoder.encode(alipayInfo.getSign(), "UTF-8") + "\"";
                } catch (UnsupportedEncodingException e) {
                    LogUtils.logError(e);
                }
            }
            if (alipayInfo.getSign_type() != null) {
                orderInfo += "&sign_type=\"" + alipayInfo.getSign_type() + "\"";
            }
            return orderInfo;
        }
    }

    // Asks the server whether the lecture is now paid; paid leads to onPaySuccess, anything else
    // logs a channel failure and closes the attempt.
    private void queryPayStatus() {
        activityHelper.showDialog(RefreshDataDialog.class);
        try {
            // The status is looked up by lecture id, not by order id.
            new PayStatusApi(kePrefix, String.valueOf(lecture.getId())) {
                @Override
                protected void onSuccess(ApiResult result) {
                    if (result.isPaid()) {
                        messageHandler.sendEmptyMessage(MSG_PAY_RESULT);
                    } else {
                        reportPayFailure(getPayChannelName());
                        messageHandler.sendEmptyMessage(MSG_ORDER_CLOSE);
                    }
                }
            }.call(asBaseActivity());
        } catch (Exception e) {
            LogUtils.logError(e);
            reportPayFailure(getPayChannelName());
            messageHandler.sendEmptyMessage(MSG_ORDER_CLOSE);
        }
    }

    // A lecture that has not been loaded yet is never treated as free.
    private boolean isFreeLecture() {
        return lecture != null && lecture.getPayPrice() == 0;
    }

    // Sends the event with the current orderId and the given error code, which may be a channel
    // code or a fixed local code such as "-10000".
    private void logPayEvent(String eventName, String ext) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", String.valueOf(orderId));
        params.put("errorCode", ext);
        Analytics.getInstance().onEvent(asBaseActivity(), eventName, params);
    }

    // The event name is the channel name plus "_status_fail", e.g. "weichat_status_fail".
    private void reportPayFailure(String payChannelName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", String.valueOf(orderId));
        Analytics.getInstance().onEvent(asBaseActivity(), payChannelName + "_status_fail", params);
    }

    private String getPayChannelName() {
        return channelNameOf(payChannelId);
    }

    private void recordPayChannel(String payChannelName) {
    }

    // Null-safe check that drives every banner-versus-regular analytics choice.
    private boolean isFromBanner() {
        return this.from != null && this.from.equals("banner");
    }

    // Both WeChat radio ids map to "weichat"; every other id, including the Alipay option, maps to
    // "unknown".
    private String channelNameOf(int payChannelResId) {
        switch (payChannelResId) {
            case R.id.pay_channel_weixin:
            case R.id.pay_channel_weixin_image:
                return "weichat";
            default:
                return "unknown";
        }
    }

}
