/*
 * Fixed position (page, line) within a book's caption timeline. The page and line objects are
 * looked up from the book's lists on each call, and out-of-range indexes surface there as
 * IndexOutOfBoundsException. A line's time window starts 200 ms early and runs to the next line's
 * or next page's start, and next() walks lines first, then pages.
 */
package unnamed;

import com.vallenix.module.kids.book.bookdetail.Book;
import com.vallenix.module.kids.book.bookdetail.BookPage;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;

public class CaptionCursor {

    // 页索引
    private final int pageIndex;
    // 当前页 句子索引
    private final int lineIndex;

    // 引用书籍时间轴
    private final Book book;

    /**
     * Lead time in ms taken off every start time so a line begins slightly early.
     */
    private final static int DEFAULT_OFFSET = 200;

    public CaptionCursor(Book book, int pageIndex, int lineIndex) {
        this.pageIndex = pageIndex;
        this.lineIndex = lineIndex;
        this.book = book;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public BookPage getPage() {
        return book.getBookPageInfoList().get(pageIndex);
    }

    public CaptionLine getLine() {
        return getPage().getCaptionLines().get(lineIndex);
    }

    // 取句子的起始时间点.
    public long getStartTimeMs() {
        // Clamped at zero: a line at 3000 gives 2800, a line at 150 gives 0.
        return Math.max(getLine().getStartTime() - DEFAULT_OFFSET, 0);
    }

    // 取下一个句子的起始时间点，当前句子的结束时间。
    public long getEndTimeMs() {
        long endTime;
        // Within a page, the end equals the next line's getStartTimeMs() when that value is not
        // clamped. Across pages it uses the next page's own start time; after the last line of the
        // book it is Long.MAX_VALUE.
        if (lineIndex < getPage().getCaptionLines().size() - 1) {
            endTime = getPage().getCaptionLines().get(lineIndex + 1).getStartTime() - DEFAULT_OFFSET;
        } else if (pageIndex < book.getBookPageInfoList().size() - 1) {
            endTime = book.getBookPageInfoList().get(pageIndex + 1).getStartTime() - DEFAULT_OFFSET;
        } else {
            endTime = Long.MAX_VALUE;
        }

        return endTime;
    }

    // 取下一句子游标，无就是null.
    public CaptionCursor next() {
        if (lineIndex < getPage().getCaptionLines().size() - 1) {
            return new CaptionCursor(book, pageIndex, lineIndex + 1);
        } else if (pageIndex < book.getBookPageInfoList().size() - 1) {
            return new CaptionCursor(book, pageIndex + 1, 0);
        } else {
            return null;
        }
    }

}
