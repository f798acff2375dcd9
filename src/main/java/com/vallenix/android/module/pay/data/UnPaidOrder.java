package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * An order of the user still waiting for payment, as the unpaid-order reminder carries it.
 */
public class UnPaidOrder extends BaseData implements Serializable {
    private long orderId;

    public long getOrderId() {
        return orderId;
    }
}
