/*
 * Builds one BooksFragment per book type for a tabbed pager, passing the type and a single-tab
 * flag in its arguments, and uses each type's name as the tab title.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallenix.module.kids.book.bookgroup.BookType;
import com.vallenix.module.kids.book.booklist.BooksFragment;

import java.util.List;

public class BookTypePagerAdapter extends FragmentStatePagerAdapter {

    private final List<BookType> bookTypes;

    public BookTypePagerAdapter(FragmentManager fm, @NonNull List<BookType> bookTypes) {
        super(fm);
        this.bookTypes = bookTypes;
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter may call this again for a page whose fragment was dropped, so every
        // call builds a new fragment from the list.
        Fragment fragment = new BooksFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_BOOK_TYPE", bookTypes.get(position));
        // True when there is at most one tab; with one book type the fragment is told it is shown
        // alone.
        bundle.putBoolean("KEY_BOOK_TYPE_IN_LIST", getCount() <= 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return bookTypes.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return bookTypes.get(position).getName();
    }
}
