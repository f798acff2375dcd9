/*
 * Plays a lecture's opening video by filling in the hooks of BaseVideoFragment. The URL and
 * cache-key ids come from the UserLecture argument when present, otherwise from the
 * UserLectureExperience. Segment id and index are both 0, finishing the video finishes the hosting
 * activity, and postSegmentTrail does nothing.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import android.os.Bundle;

import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.BaseVideoFragment;

import unnamed.NetworkUtils2;

public class LectureOpeningVodFragment extends BaseVideoFragment {
    private UserLecture lecture;
    private UserLectureExperience experience;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be set before onCreate; LectureOpeningVodActivity does this with the
        // same two keys.
        lecture = (UserLecture) getArguments().getSerializable("KEY_USER_LECTURE");
        experience = (UserLectureExperience) getArguments().getSerializable("KEY_USER_LECTURE_EXP");
    }

    @Override
    public String getVideoUrl() {
        // The lecture is used whenever present; the experience is only read when no lecture was
        // passed.
        if (lecture != null) {
            return lecture.getClassStartVodUrl();
        }
        return experience.getClassStartVodUrl();
    }

    @Override
    public int getSegmentId() {
        return 0;
    }

    @Override
    public int getSegmentIdx() {
        return 0;
    }

    @Override
    public void onVideoCompleted() {
        getActivity().finish();
    }

    @Override
    public void postSegmentTrail() {

    }

    /**
     * Example: user id 42, course 7, lecture 3 gives "lectureVod__42_7_3", so each user, course
     * and lecture combination gets its own cache entry.
     */
    @Override
    public String getCacheKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("lectureVod_");
        buffer.append("_");
        buffer.append(NetworkUtils2.getInstance().getUserId());
        if (lecture != null) {
            buffer.append("_");
            buffer.append(lecture.getCourseId());
            buffer.append("_");
            buffer.append(lecture.getLectureId());
        } else {
            buffer.append("_");
            buffer.append(experience.getCourseId());
            buffer.append("_");
            buffer.append(experience.getLectureId());
        }
        return buffer.toString();
    }
}
