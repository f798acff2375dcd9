package com.vallenix.android.retrofit.data;

import java.io.Serializable;

/**
 * Envelope of the kids server's JSON answers: {"code": 0, "msg": "...", "data": ..., "total": n}.
 * Code 0 means success.
 */
public class BaseRsp<T> implements Serializable {
    private int code;
    private String msg;
    private T data;
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Total item count of a paged list.
     */
    public int getTotal() {
        return total;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
