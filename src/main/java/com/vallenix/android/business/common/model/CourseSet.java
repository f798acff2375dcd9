package com.vallenix.android.business.common.model;

import com.vallenix.android.common.data.BaseData;

/**
 * The course set a favourite quiz belongs to.
 */
public class CourseSet extends BaseData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
