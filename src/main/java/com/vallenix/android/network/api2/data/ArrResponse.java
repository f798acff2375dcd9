package com.vallenix.android.network.api2.data;

import java.util.List;

/**
 * List envelope of the older JSON answers: {"code": 1, "msg": "...", "datas": [...], "total": n}.
 */
public class ArrResponse {
    private int code;
    private String msg;
    private List<Object> datas;
    private int total;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Object> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
