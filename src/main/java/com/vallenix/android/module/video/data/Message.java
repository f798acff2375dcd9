/*
 * Holds one chat message, with the sender's id, user type and nickname, the text, and the send
 * time. The chat list reads the time as epoch milliseconds. Fields are set only in the constructor
 * and have no setters.
 */
package com.vallenix.android.module.video.data;

/**
 * A chat message in a class room. isTop marks a message the teacher pinned.
 */
public class Message {

    private int userId;
    /**
     * The chat marks type 4 as an assistant; the teacher is recognised by id through RoomInfo, not
     * by this value.
     */
    private int userType;
    private String nickname;
    private String content;
    private long time;

    public Message(int userId, int userType, String nickname, String content, long time) {
        this.userId = userId;
        this.userType = userType;
        this.nickname = nickname;
        this.content = content;
        this.time = time;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
