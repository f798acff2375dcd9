package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

public class PayOrder extends BaseData {
    /**
     * Exposed only through getId; there is no setter.
     */
    private long order_id;

    public long getId() {
        return order_id;
    }
}
