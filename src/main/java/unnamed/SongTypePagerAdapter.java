/*
 * Pager adapter with one SongsFragment page per SongType, titled by the type's name. Each page
 * receives its type in the arguments under KEY_SONG_TYPE. FragmentStatePagerAdapter can drop and
 * recreate fragments, so the arguments bundle is how each page gets its type back.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallenix.module.kids.song.data.SongType;
import com.vallenix.module.kids.song.list.SongsFragment;

import java.util.List;

public class SongTypePagerAdapter extends FragmentStatePagerAdapter {
    private List<SongType> types;

    public SongTypePagerAdapter(FragmentManager supportFragmentManager, List<SongType> types) {
        super(supportFragmentManager);
        // The list is held by reference, not copied; its size and order decide the pages.
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        SongsFragment fragment = new SongsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SONG_TYPE", this.types.get(position));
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
