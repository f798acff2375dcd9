/*
 * Holds one page of a list response: an int code, a message, the page items and a next id. It is
 * written back to JSON through JsonUtils. There are only getters, so the fields are filled by
 * whatever parser builds the object.
 */
package com.vallenix.android.module.pay.data;

import com.vallenix.android.network.IJsonable;

import java.util.List;

import unnamed.JsonUtils;

public class PagingResponse<T> implements IJsonable {

    private int code;

    private String msg;

    private List<T> datas;

    private long nextId;

    public PagingResponse() {
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public List<T> getDatas() {
        return this.datas;
    }

    public long getNextId() {
        return this.nextId;
    }

    @Override
    public String writeJson() {
        return JsonUtils.toJson(this);
    }
}
