package com.vallenix.android.kids.module.post.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on an article, or a reply to one (replayId above 0). Content type 0 is text; 1 is a
 * voice clip whose URL is the content and whose length in seconds is the duration. A comment
 * carries its first replies in replayList; a reply names the user it answers (target*).
 */
public class CommentInfoVO extends BaseData implements Serializable {
    private int commentId;
    private int replayId;
    private int targetId;
    private int userId;
    private String nickName;
    private String avatar;
    private boolean corrector;
    private int contentType;
    private String content;
    private int duration;
    private long createTime;
    private int floor;
    private boolean like;
    private int likeCount;
    private int replyCount;
    private List<CommentInfoVO> replayList;
    private int targetUserId;
    private String targetNickName;
    private boolean targetCorrector;
    /**
     * Local only: the voice clip is being played.
     */
    private transient boolean playing;

    public int getCommentId() {
        return commentId;
    }

    public int getReplayId() {
        return replayId;
    }

    /**
     * The article the comment belongs to.
     */
    public int getTargetId() {
        return targetId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isCorrector() {
        return corrector;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<CommentInfoVO> getReplayList() {
        return replayList;
    }

    public void setReplayList(List<CommentInfoVO> replayList) {
        this.replayList = replayList;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    public boolean isTargetCorrector() {
        return targetCorrector;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
