/*
 * Holds one line-drawing category's id, name and icon URL, read through getters only. Because it
 * is Serializable, the whole object can be put into an Intent extra or a Bundle.
 */
package com.vallenix.android.kids.module.linedraw;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A category of line drawings with its icon.
 */
public class LineDrawType extends BaseData implements Serializable {
    private int id;
    private String name;
    private String picUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
