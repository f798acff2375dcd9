package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * The buyer's personal details an offline class needs; the keys are the server's field names.
 */
public class LectureUserInfo extends BaseData implements Serializable {
    private String name;
    private String phone;
    private String id_number;
    private String ticket_number;
    /** 0 is male, anything else female. */
    private int gender;
    private String nation;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getId_number() {
        return id_number;
    }

    public String getTicket_number() {
        return ticket_number;
    }

    public int getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }
}
