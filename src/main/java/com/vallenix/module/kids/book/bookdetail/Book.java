/*
 * Read-only holder for one book from the detail request: its id, name, audio URL and ordered page
 * list. No code here sets the fields.
 */
package com.vallenix.module.kids.book.bookdetail;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class Book extends BaseData {

    private String audioUrl;
    private String bookName;
    private int bookId;
    List<BookPage> bookPageInfoList;

    public String getBookName() {
        return bookName;
    }

    public int getBookId() {
        return bookId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * May be null or empty; the detail fragment treats either as a load failure and closes the
     * screen.
     */
    public List<BookPage> getBookPageInfoList() {
        return bookPageInfoList;
    }
}
