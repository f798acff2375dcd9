/*
 * Supplies the two WorkBenchFragment pages and tells each, by a boolean argument, which list it
 * shows: position 0 gets isCompleteList false and position 1 gets true.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.kids.module.post.work.WorkBenchFragment;

/**
 * The work bench's two pages: the comments waiting for correction, then the corrected ones.
 */
public class WorkBenchPagerAdapter extends FragmentPagerAdapter {

    public WorkBenchPagerAdapter(FragmentManager fm, BaseActivity activity) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        WorkBenchFragment fragment = new WorkBenchFragment();
        Bundle args = new Bundle();
        // Only position 1 yields true, so page 0 is the waiting list; getCount keeps positions to
        // 0 and 1.
        args.putBoolean("isCompleteList", position == 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
