/*
 * Read-only summary of one book (id, page count, name and cover image URL), exposed only through
 * getters.
 */
package com.vallenix.module.kids.book.booklist;

import com.vallenix.android.common.data.BaseData;

public class BookSummary extends BaseData {

    private int bookId;

    private int totalPage;

    private String name;

    private String picUrl;

    public int getBookId() {
        return bookId;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
