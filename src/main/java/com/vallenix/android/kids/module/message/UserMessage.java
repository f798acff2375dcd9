/*
 * Holds one message as delivered by CommentApi.getMessages, with a type, a read status, content
 * and a redirect URL. It is Serializable, and status is its only field with a setter.
 */
package com.vallenix.android.kids.module.message;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class UserMessage extends BaseData implements Serializable {

    /**
     * Type codes read by MessageViewHolder.bind. Values other than TYPE_SIGN and TYPE_INTERACT are
     * shown with the system label.
     */
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_SIGN = 2;
    public static final int TYPE_INTERACT = 3;

    private int userId;
    private long msgId;
    private long refMsgId;
    private int type;
    /**
     * 0 makes the row show the unread flag, and 1 is written when the message is clicked. Other
     * values show no flag but are still set to 1 on click.
     */
    private int status;
    private String content;
    private String redirectUrl;
    private long createTime;
    private long updateTime;

    public int getUserId() {
        return userId;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getContent() {
        return content;
    }

    public long getRefMsgId() {
        return refMsgId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
