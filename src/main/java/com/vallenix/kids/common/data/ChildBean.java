package com.vallenix.kids.common.data;

import java.io.Serializable;

/**
 * The account's child. birthday is in seconds; gender 1 is a boy. age and constell are display
 * texts the server computes.
 */
public class ChildBean implements Serializable {
    private int id;
    private String nickName;
    private String avatar;
    private int gender;
    private long birthday;
    private String city;
    private String age;
    private String constell;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getAge() {
        return age;
    }

    public String getConstell() {
        return constell;
    }
}
