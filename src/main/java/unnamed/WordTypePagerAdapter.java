/*
 * Pager adapter with one WordsFragment page per WordType, titled by the type's name. Each page's
 * arguments carry the whole type under KEY_WORD_TYPE and its id under KEY_WORD_TYPE_ID, so a
 * recreated fragment can rebuild itself from its arguments alone.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallenix.module.kids.word.data.WordType;
import com.vallenix.module.kids.word.wordlist.WordsFragment;

import java.util.List;

public class WordTypePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is held by reference and must not be null; its size and order fix the pages.
     */
    private final List<WordType> types;

    public WordTypePagerAdapter(FragmentManager supportFragmentManager, @NonNull List<WordType> types) {
        super(supportFragmentManager);
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        WordsFragment fragment = new WordsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_WORD_TYPE", this.types.get(position));
        bundle.putInt("KEY_WORD_TYPE_ID", this.types.get(position).getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.types.size();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return this.types.get(position).getName();
    }
}
