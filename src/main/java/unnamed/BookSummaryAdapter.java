/*
 * Lays out book summaries two per row in a paging list. onBooksChanged, fed by
 * BookSummaryObserver, pairs each of the three parts of ThreePartData separately and hands the
 * rows to setData. When showTypeHeader is set, row 0 gets a layout that also shows the book type's
 * name; the choice is made by view type at creation. Binding passes both books of a pair (the
 * second may be null) with the type and position to the holder.
 */
package unnamed;


import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.module.kids.book.bookgroup.BookType;
import com.vallenix.module.kids.book.booklist.BookSummary;
import com.vallenix.module.kids.book.booklist.BookSummaryViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BookSummaryAdapter extends PagingAdapter<Pair<BookSummary, BookSummary>, BookSummaryViewHolder> {

    /**
     * View type for the header row at position 0, compared against viewType when creating holders.
     */
    private final int summaryViewType = -1;

    private final BookType bookType;
    private final boolean showTypeHeader;

    public BookSummaryAdapter(BookType bookType, PagingAdapter.LoadingListener callback, boolean showTypeHeader) {
        super(callback);
        this.bookType = bookType;
        this.showTypeHeader = showTypeHeader;
    }

    /**
     * Parts are paired independently, so an odd part ends in a half row even if the next part has
     * books: first [a,b,c] and second [d,e] give [a,b],[c,null],[d,e].
     */
    void onBooksChanged(ThreePartData<BookSummary> preActionData) {
        List<Pair<BookSummary, BookSummary>> first = pairBooks(preActionData.first);
        List<Pair<BookSummary, BookSummary>> second = pairBooks(preActionData.second);
        List<Pair<BookSummary, BookSummary>> last = pairBooks(preActionData.third);
        setData(new ThreePartData<>(first, second, last));
    }

    private List<Pair<BookSummary, BookSummary>> pairBooks(List<BookSummary> source) {
        // A null or empty part becomes an empty row list.
        if (ObjectUtils.isEmpty(source)) {
            return new LinkedList<>();
        }
        List<Pair<BookSummary, BookSummary>> pairs = new ArrayList<>();

        for (int i = 0; i < source.size(); i+=2) {
            Pair<BookSummary, BookSummary> pair;
            BookSummary left = source.get(i);

            BookSummary right = null;
            // An odd last book gets a null right side, which bindRow receives as is.
            if (i + 1 < source.size()) {
                right = source.get(i + 1);
            }
            pair = new Pair<>(left, right);
            pairs.add(pair);
        }

        return pairs;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only with the header enabled; that row still holds a book pair and
        // is bound like any other.
        if (showTypeHeader && position == 0) {
            return summaryViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    protected BookSummaryViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 除了item view之外, 多了一个头view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate((viewType == summaryViewType)
                                                 ? R.layout.kids_book_summary_list_item_with_type
                                                 : R.layout.kids_book_summary_list_item, parent, false);

        if (viewType == summaryViewType) {
            // The type name is written once when the header holder is created, not on each bind.
            ViewBinder2.of(itemView).setText(R.id.kids_book_type, bookType.getName());
        }

        return new BookSummaryViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(@NonNull BookSummaryViewHolder holder, int position) {
        Pair<BookSummary, BookSummary> bookPair = getItem(position);
        // The position passed on is the row index, not a book index.
        holder.bindRow(bookPair.first, bookPair.second, bookType, position);
    }
}
