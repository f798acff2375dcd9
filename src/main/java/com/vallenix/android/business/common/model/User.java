/*
 * Account record of id, phone, email and nickname, each read through a getter; the nickname is the
 * only field that can be changed later.
 */
package com.vallenix.android.business.common.model;

import com.vallenix.android.common.data.BaseData;

/**
 * The logged-in account as the server returns it.
 */
public class User extends BaseData {
    private int id;
    private String phone;
    private String email;
    private String nickname;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Changes only this in-memory object; nothing in this method sends the new nickname anywhere.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
