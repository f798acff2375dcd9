package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

public class PayOrder extends BaseData {
    /**
     * Read through getId; setOrderId names an order known only by its id.
     */
    private long order_id;

    public long getId() {
        return order_id;
    }

    public void setOrderId(long orderId) {
        this.order_id = orderId;
    }
}
