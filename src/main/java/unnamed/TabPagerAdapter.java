package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of fragments with tab titles, from a TabPagerBuilder. The fragment shown at a position is
 * kept so it can be reached with getFragment.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<TabPagerBuilder.Tab> tabs;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm, List<TabPagerBuilder.Tab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            return tabs.get(position).fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create page " + tabs.get(position).fragmentClass.getName(), e);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            fragments.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    /**
     * The fragment at that position, or null while it has not been created.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
