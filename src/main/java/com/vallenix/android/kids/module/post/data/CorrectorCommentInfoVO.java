/*
 * Serializable data holder for a corrector's comment, with its id, the corrector's job text and a
 * creation time, exposed through plain getters and setters.
 */
package com.vallenix.android.kids.module.post.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class CorrectorCommentInfoVO extends BaseData implements Serializable {
    private int commentId;
    private String correctorJob;
    /**
     * Stored as a raw long; the class applies no unit or conversion to it.
     */
    private long createTime;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getCorrectorJob() {
        return correctorJob;
    }

    public void setCorrectorJob(String correctorJob) {
        this.correctorJob = correctorJob;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
