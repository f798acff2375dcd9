/*
 * Builds the step's fragment pages from one LetterIdentify. setData records the three ids and
 * scans the items to learn which page kinds exist, and getCount and getItem both follow those two
 * flags. Every page gets the same arguments: the ids and the whole data object.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallenix.module.kids.pronunciation.data.LetterIdentify;
import com.vallenix.module.kids.pronunciation.data.LetterIdentifyItem;
import com.vallenix.module.kids.pronunciation.letter.LetterIdentifyFragment;
import com.vallenix.module.kids.pronunciation.letter.LetterIdentifyVideoFragment;

/**
 * Pages of the letter identify step: the letter pictures first, then the letter video when the
 * data holds a video item (type 2).
 */
public class LetterIdentifyPagerAdapter extends FragmentStatePagerAdapter {
    private int lectureId;
    private int courseId;
    private int lessonId;
    private LetterIdentify data;
    private boolean hasPictures;
    private boolean hasVideo;

    public LetterIdentifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(int lectureId, int courseId, int lessonId, LetterIdentify data) {
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.data = data;
        // The flags are reset before the scan, so pages from earlier data don't linger; null data
        // or null items give zero pages.
        hasPictures = false;
        hasVideo = false;
        if (data != null && data.getItems() != null) {
            for (LetterIdentifyItem item : data.getItems()) {
                // Any type other than 2 counts as a picture item.
                if (item.getType() == 2) {
                    hasVideo = true;
                } else {
                    hasPictures = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // With pictures, position 0 is the picture fragment and 1 is the video. Without pictures,
        // position 0 is the video; for example, only type-2 items give a count of 1 and a video
        // page.
        Fragment fragment = hasPictures && position == 0
                ? new LetterIdentifyFragment() : new LetterIdentifyVideoFragment();
        Bundle args = new Bundle();
        args.putInt("lectureId", lectureId);
        args.putInt("courseId", courseId);
        args.putInt("lessonId", lessonId);
        // Passed with putSerializable, so LetterIdentify is Serializable and each fragment gets
        // its own restored copy when it is recreated.
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Ranges from 0 to 2, one page per kind found.
        return (hasPictures ? 1 : 0) + (hasVideo ? 1 : 0);
    }
}
