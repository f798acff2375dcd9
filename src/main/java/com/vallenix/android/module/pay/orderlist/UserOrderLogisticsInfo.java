package com.vallenix.android.module.pay.orderlist;

import java.io.Serializable;

/**
 * The parcel of an order that ships something: the carrier, the waybill number and where its
 * tracks are read.
 */
public class UserOrderLogisticsInfo implements Serializable {
    private String company;
    private String number;
    private String logisticsUrl;

    public String getCompany() {
        return company;
    }

    public String getNumber() {
        return number;
    }

    public String getLogisticsUrl() {
        return logisticsUrl;
    }
}
