/*
 * Builds the expert course pages from a list of tabs. Each tab supplies a title and a Fragment
 * class, which is created by reflection. Every page gets the same course as a serializable
 * argument.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallenix.module.kids.expert.data.ExpertCourse;

import java.util.List;

/**
 * Pages of the expert course screen, one fragment per tab, each handed the course in its
 * arguments under "KEY_EXPERT_COURSE".
 */
public class ExpertCoursePagerAdapter extends FragmentPagerAdapter {

    private final List<Tab> tabs;
    private final ExpertCourse course;

    public ExpertCoursePagerAdapter(FragmentManager fragmentManager, List<Tab> tabs, ExpertCourse course) {
        super(fragmentManager);
        this.tabs = tabs;
        this.course = course;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        try {
            // newInstance needs a public no-argument constructor on the tab's fragment class.
            fragment = tabs.get(position).fragmentClass.newInstance();
        } catch (Exception e) {
            // Any failure to create the fragment stops with the class name in the message.
            throw new IllegalStateException("cannot create " + tabs.get(position).fragmentClass, e);
        }
        Bundle args = new Bundle();
        // Each tab's fragment receives the same course object under this key.
        args.putSerializable("KEY_EXPERT_COURSE", course);
        fragment.setArguments(args);
        return fragment;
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
     * One tab: its title and the fragment class shown under it.
     */
    public static class Tab {
        final String title;
        final Class<? extends Fragment> fragmentClass;

        public Tab(String title, Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }
}
