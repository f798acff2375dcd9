/*
 * Read-only quiz record of a favourite: id and name come out through getters, and nothing here
 * sets them.
 */
package com.vallenix.android.business.common.model;

import com.vallenix.android.common.data.BaseData;

/**
 * A quiz held by a favourite.
 */
public class Quiz extends BaseData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
