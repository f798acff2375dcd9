package com.vallenix.android.module.video.data;

/**
 * A user in a class room. userType 1 is the teacher and 4 an assistant; others are students.
 */
public class UserInfo {

    private int uid;
    private int userType;
    private String nickname;

    public UserInfo(int uid, int userType, String nickname) {
        this.uid = uid;
        this.userType = userType;
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The name shown on a video view: the nickname.
     */
    public String getName() {
        return nickname;
    }
}
