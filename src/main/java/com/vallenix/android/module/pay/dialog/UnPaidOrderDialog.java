package com.vallenix.android.module.pay.dialog;

import unnamed.R;



import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.pay.data.UnPaidOrder;

import unnamed.RouteRequest;
import unnamed.Router;

/**
 * An alert saying an unpaid order exists. It cannot be cancelled. Its positive button opens that
 * order's detail page when the order is present in the arguments, and it finishes the host
 * activity in both cases.
 */
public class UnPaidOrderDialog extends FbAlertDialogFragment{

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getTitleText();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getMessageText();
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    protected String getTitle() {
        return "你有未支付的订单";
    }

    protected String getMessageText() {
        return getString(R.string.browse);
    }

    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onPositiveButtonClick() {
        super.onPositiveButtonClick();
        // Returns early once the dialog is detached, because both branches below need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The order is read from the arguments under the UnPaidOrder class name as key, so callers
        // must store it there. If getArguments returns null, this line throws.
        UnPaidOrder order = (UnPaidOrder) getArguments().getSerializable(UnPaidOrder.class.getName());
        if (order != null) {
            RouteRequest request = new RouteRequest.RouteRequestBuilder()
                    .path("/pay/orders/detail")
                    .param("userOrderId", order.getOrderId())
                    .build();
            Router.getInstance().open(getActivity(), request);
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }
}
