/*
 * Redeems a product for points. It shows the product name and point price, optionally loads a
 * delivery address and lets the user choose one, and submits a one-item order from the pay button.
 * Whether the address area shows depends on needAddress and on the default-address request having
 * finished. Address picking returns through onActivityResult under request code 11. A success
 * message, or the API's failure message, appears in a result dialog.
 */
package com.vallenix.android.module.pay.activity;

import unnamed.R;



import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.address.api.AddressDefaultApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.network.api2.data.Response;
import com.vallenix.android.network.api2.exception.ApiFailException;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import unnamed.OrderApi;
import unnamed.PayOrderSubscriber;
import unnamed.RouteRequest;
import unnamed.Router;

@Route(value = {"/{kePrefix}/points/pay/{productId}"})
public class PointsBuyActivity extends BaseActivity {

    @PathVariable
    private String kePrefix;
    @PathVariable
    private long productId;
    @RequestParam
    private String productName;
    // The point cost is shown with at most one decimal. It is not sent with the order, which
    // carries only the product id.
    @RequestParam
    private double points;
    // When false, no address is loaded, the address area stays hidden and the order carries no
    // address.
    @RequestParam
    private boolean needAddress;
    @RequestParam
    private String dialogText;

    @BindView(R.id.pay_address_area)
    ViewGroup addressArea;
    @BindView(R.id.address_add)
    ViewGroup addAddressView;
    @BindView(R.id.address_detail_area)
    ViewGroup addressDetailArea;
    @BindView(R.id.address_name_and_phone)
    TextView addressNameAndPhoneView;
    @BindView(R.id.address_detail)
    TextView addressDetailView;
    @BindView(R.id.pay_product_name)
    TextView productNameView;
    @BindView(R.id.pay_product_money)
    TextView productMoneyView;
    @BindView(R.id.pay_total_money)
    TextView totalMoneyView;
    @BindView(R.id.pay_btn)
    TextView btnPay;

    private Address address;
    // Set to true once the default-address request finishes. refreshAddressView shows the area
    // only after that.
    private boolean addressLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_points;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 11 is the one both address routes use. RESULT_OK with an address replaces the
        // current one, result 1000 clears it, and any other result leaves it unchanged, yet all
        // three count as handled. The intent is read only on RESULT_OK and must be non-null then.
        boolean handled = false;
        switch (requestCode) {
            case 11:
                if (Activity.RESULT_OK == resultCode) {
                    Address picked = data.getParcelableExtra("address");
                    if (picked != null) {
                        address = picked;
                        refreshAddressView();
                    }
                } else if (1000 == resultCode) {
                    address = null;
                    refreshAddressView();
                }
                handled = true;
                break;
        }

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadDefaultAddress() {
        // onSuccess only stores the address. onFinish dismisses the dialog, marks loading as done
        // and redraws. A null address in the result leads to the add-address prompt.
        activityHelper.showDialog(PayActivity.RefreshDataDialog.class);
        new AddressDefaultApi() {
            @Override
            protected void onSuccess(ApiResult result) {
                super.onSuccess(result);
                address = result.getAddress();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                addressLoaded = true;
                activityHelper.dismissDialog(PayActivity.RefreshDataDialog.class);
                refreshAddressView();
            }
        }.call(getActivity());
    }

    private void refreshAddressView() {
        // There are three states: hidden when no address is needed or loading is unfinished, the
        // add prompt when loaded without an address, and the details otherwise.
        if (needAddress && addressLoaded) {
            addressArea.setVisibility(View.VISIBLE);
            if (address == null) {
                addAddressView.setVisibility(View.VISIBLE);
                addressDetailArea.setVisibility(View.GONE);
            } else {
                addAddressView.setVisibility(View.GONE);
                addressDetailArea.setVisibility(View.VISIBLE);

                String text = address.getName() + "    " + address.getPhone();
                addressNameAndPhoneView.setText(text);

                // Joins the non-empty parts with four spaces, so an empty province leaves leading
                // spaces. Example: province empty, city A and address B give "    A    B".
                text = "";
                if (!StringUtils.isEmpty(address.getProvince())) {
                    text = text + address.getProvince();
                }
                if (!StringUtils.isEmpty(address.getCity())) {
                    text = text + "    " + address.getCity();
                }
                if (!StringUtils.isEmpty(address.getCounty())) {
                    text = text + "    " + address.getCounty();
                }
                if (!StringUtils.isEmpty(address.getAddress())) {
                    text = text + "    " + address.getAddress();
                }
                addressDetailView.setText(text);
            }
        } else {
            addressArea.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        addressArea.setVisibility(needAddress ? View.VISIBLE : View.GONE);
        if (needAddress) {
            loadDefaultAddress();
        }

        productNameView.setText(productName);
        // "#.#" rounds to one decimal and drops a trailing zero. For example, 120.0 shows as 120
        // and 12.34 as 12.3.
        String priceStr = new DecimalFormat("#.#").format(points);
        productMoneyView.setText(priceStr);
        totalMoneyView.setText(priceStr);

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        addAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address editor in mode 1. The result comes back to onActivityResult
                // under code 11.
                Router.getInstance().open(getActivity(),
                        new RouteRequest.RouteRequestBuilder()
                                .path("/user/address/edit")
                                .param("mode", 1)
                                .requestCode(11).build());
            }
        });

        addressDetailArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads address.getId(), so this relies on the detail area being shown only while
                // address is set, as refreshAddressView arranges.
                RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder()
                        .path("/user/address/list")
                        .param("mode", 2)
                        .param("addressId", address.getId())
                        .requestCode(11);
                Router.getInstance().open(getActivity(), builder.build());
            }
        });
    }

    private void submitOrder() {
        // Builds a single-item order with quantity 1 and content type 9. The address id is
        // attached only when an address is both needed and chosen, so the order can be sent
        // without one even when needAddress is true.
        RequestOrder order = new RequestOrder();
        RequestOrder.Item item = new RequestOrder.Item();
        item.setContentType(9);
        item.setProductId(productId);
        item.setQuantity(1);
        List<RequestOrder.Item> contents = new LinkedList<>();
        contents.add(item);
        order.setContents(contents);
        if (needAddress && address != null) {
            order.setUserAddressId(address.getId());
        }

        OrderApi.createOrder(order, kePrefix).subscribe(new PayOrderSubscriber<PayOrder>() {
            @Override
            public void onNext(PayOrder payOrder) {
                super.onNext(payOrder);
                showPayResult(true, dialogText);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only API failures with a non-empty message open the result dialog. Other errors
                // get just the base subscriber handling.
                if (e instanceof ApiFailException) {
                    Response response = ((ApiFailException) e).getData();
                    if (response != null && !StringUtils.isEmpty(response.getMsg())) {
                        showPayResult(false, response.getMsg());
                    }
                }
            }
        });
    }

    // The result travels as fragment arguments, so the dialog can read it again if the fragment is
    // recreated.
    private void showPayResult(boolean succ, String msg) {
        Bundle args = new Bundle();
        args.putBoolean("pay.succ", succ);
        args.putString("pay.message", msg);
        activityHelper.showDialog(PayResultDialog.class, args);
    }

    public static class PayResultDialog extends FbAlertDialogFragment {

        private boolean succeeded;
        private String message;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Assumes arguments are present, which showPayResult always supplies.
            this.succeeded = getArguments().getBoolean("pay.succ");
            this.message = getArguments().getString("pay.message");
        }

        @Override
        protected String getTitle() {
            return succeeded ? "兑换成功" : "兑换失败";
        }

        @Override
        protected CharSequence getMessage() {
            return this.message;
        }

        @Override
        protected CharSequence getPositiveButtonText() {
            return "知道了";
        }

        @Override
        protected CharSequence getNegativeButtonText() {
            return null;
        }
    }

}
