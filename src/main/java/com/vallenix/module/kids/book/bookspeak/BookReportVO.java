/*
 * Holds the report data for one book reading: share details, a kid summary, the book itself and a
 * level string, each behind a plain getter and setter. It is Serializable, and BookReportViewModel
 * receives it as the data of a BaseRsp.
 */
package com.vallenix.module.kids.book.bookspeak;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.kids.common.data.ChildBean;
import com.vallenix.kids.common.data.ShareInfo;
import com.vallenix.module.kids.book.bookdetail.Book;

import java.io.Serializable;

public class BookReportVO extends BaseData implements Serializable {
    private ShareInfo shareInfo;
    private ChildBean kidSummary;
    private Book bookInfo;
    /**
     * Kept as a raw string; nothing here parses it or checks its range.
     */
    private String level;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ChildBean getKidSummary() {
        return kidSummary;
    }

    public void setKidSummary(ChildBean kidSummary) {
        this.kidSummary = kidSummary;
    }

    public Book getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(Book bookInfo) {
        this.bookInfo = bookInfo;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
