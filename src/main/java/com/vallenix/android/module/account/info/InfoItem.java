package com.vallenix.android.module.account.info;

import com.vallenix.android.common.data.BaseData;

import unnamed.Callback;

/**
 * One choice of an info page (a grade...): its picture and name as the server lists them, and
 * whether the user picked it.
 */
public class InfoItem extends BaseData {
    public int id;
    public String name;
    public String url;
    public boolean selected;

    /**
     * Set by the page; called when the item is tapped.
     */
    public transient Callback<InfoItem, Void> clickListener;
}
