package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallenix.android.kids.module.home.course.CourseSubFragment;

/**
 * The two pages of the course tab: page 0 the bought courses, page 1 the featured ones. Each page
 * is a CourseSubFragment told its page by the "index" argument.
 */
public class CoursePagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public CoursePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        CourseSubFragment fragment = new CourseSubFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.home_course_tab_bought : R.string.home_course_tab_featured);
    }
}
