/*
 * One word of a caption line with its start time, read-only as received with the book detail.
 */
package com.vallenix.module.kids.book.bookdetail;

import com.vallenix.android.common.data.BaseData;

public class CaptionWord extends BaseData {
    private String word;

    private long startTime;

    public String getWord() {
        return word;
    }

    public long getStartTime() {
        return startTime;
    }
}
