/*
 * One page of a book from the detail request: its picture URL, a start time, its caption lines and
 * its server index. Fields are only read here.
 */
package com.vallenix.module.kids.book.bookdetail;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class BookPage extends BaseData {
    private String picUrl;

    private long startTime;

    private List<CaptionLine> captionLines;

    /**
     * Page number within the book, as the server counts it.
     */
    private int idx;

    public String getPicUrl() {
        return picUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<CaptionLine> getCaptionLines() {
        return captionLines;
    }

    public int getIdx() {
        return idx;
    }
}
