package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A theme that groups courses (a tab of the course and my-lectures pages), by id and name.
 */
public class CourseTheme extends BaseData implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
