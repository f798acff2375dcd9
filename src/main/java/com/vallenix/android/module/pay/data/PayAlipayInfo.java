/*
 * Holds the Alipay order fields exactly as the server's response names them, with one getter per
 * field and no setters. Values therefore come only from parsing the response, and nothing here
 * builds or checks them.
 */
package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The fields of an Alipay order string, as the server's Alipay endpoint answers them; the app
 * joins them into the order info it hands to the Alipay SDK.
 */
public class PayAlipayInfo extends BaseData {
    /**
     * The name starts with an underscore to match the response key, which is why its getter is
     * get_input_charset.
     */
    private String _input_charset;
    private String body;
    private String it_b_pay;
    private String notify_url;
    private String out_trade_no;
    private String partner;
    private String payment_type;
    private String seller_id;
    private String service;
    private String subject;
    /**
     * The amount is kept as a String, so it is passed on as the server wrote it, with no float
     * rounding.
     */
    private String total_fee;
    /**
     * The signature and its type arrive with the other fields; no code here computes or verifies
     * them.
     */
    private String sign;
    private String sign_type;

    public String get_input_charset() {
        return _input_charset;
    }

    public String getBody() {
        return body;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPartner() {
        return partner;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getService() {
        return service;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }
}
