/*
 * Supplies the find tab's pager with its two fragments and their titles. Position 0 gets the
 * English fragment and its title, and every other position gets the knowledge fragment and its
 * title; titles are read from string resources through the stored context.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallenix.android.kids.module.home.find.FindEnglishFragment;
import com.vallenix.android.kids.module.home.find.FindKnowledgeFragment;

/**
 * The two pages of the find tab: 英语启蒙 (page 0) and 育儿课堂 (page 1).
 */
public class FindPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public FindPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; FragmentPagerAdapter calls getItem only when its
        // manager holds no fragment for that position yet.
        return position == 0 ? new FindEnglishFragment() : new FindKnowledgeFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.home_find_tab_english : R.string.home_find_tab_knowledge);
    }
}
