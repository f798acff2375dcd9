/*
 * Builds one pager page per FeedType, choosing the fragment from the type's id and using the
 * type's name as the tab title. FragmentStatePagerAdapter calls getItem whenever a page fragment
 * has to be created.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallenix.android.kids.module.episode.EpisodesFragment;
import com.vallenix.android.kids.module.feed.FeedType;
import com.vallenix.android.kids.module.feed.FeedsFragment;
import com.vallenix.module.kids.expert.courses.ExpertCoursesFragment;

import java.util.List;

public class FeedPagerAdapter extends FragmentStatePagerAdapter {
	
	private final List<FeedType> feedTypes;
	
	public FeedPagerAdapter(FragmentManager fm, @NonNull List<FeedType> feedTypes) {
		super(fm);
		// The list is stored as given, so count and titles follow any later changes to it.
		this.feedTypes = feedTypes;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		FeedType feedType = feedTypes.get(position);
		int id = feedType.getId();
		// Id -1 selects the episodes page and -2 selects the expert courses page, both created
		// without arguments. Any other id, for example 5, gets a FeedsFragment with the FeedType
		// stored under KEY_FEED_TYPE.
		if (id == -1) {
			fragment = new EpisodesFragment();
		} else if (id == -2) {
			fragment = new ExpertCoursesFragment();
		} else {
			bundle.putSerializable("KEY_FEED_TYPE", feedType);
			fragment = new FeedsFragment();
			fragment.setArguments(bundle);
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return feedTypes.size();
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return feedTypes.get(position).getName();
	}
}
