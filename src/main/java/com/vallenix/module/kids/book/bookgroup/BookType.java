package com.vallenix.module.kids.book.bookgroup;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * One picture-book category from the type list. Serializable, because each pager page gets its
 * type through the fragment arguments.
 */
public class BookType extends BaseData implements Serializable {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
