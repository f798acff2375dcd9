/*
 * Holds a list of expansion items and one picture URL. The getter returns the stored list itself,
 * so callers share it, and either value may be null.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class Expansion extends BaseData implements Serializable {
    private List<ExpansionItem> expansionItems;
    private String picUrl;

    public List<ExpansionItem> getExpansionItems() {
        return expansionItems;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
