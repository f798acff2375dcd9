/*
 * Holds a push message's ID as a serializable data object; the ID is read-only, through its
 * getter.
 */
package com.vallenix.android.kids.app.push;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * Push消息内容
 */
public class PushData extends BaseData implements Serializable {
    /**
     * 消息ID
     */
    public long getMsgId() {
        return msgId;
    }

    private long msgId;
}
