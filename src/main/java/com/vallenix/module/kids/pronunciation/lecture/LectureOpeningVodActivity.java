/*
 * Hosts the opening video of a lecture. It receives a UserLecture or a UserLectureExperience as
 * request parameters and places both in a Bundle for LectureOpeningVodFragment. While it exists,
 * the volume keys control the music stream, and while it is resumed the screen is kept on. A back
 * press goes to the fragment first.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;



import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;


@Route("/kids/pronunciation/openingCeremony")
public class LectureOpeningVodActivity extends KidsActivity {

    LectureOpeningVodFragment vodFragment;
    private int savedVolumeStream;
    @RequestParam
    protected UserLecture lectureDetail;
    @RequestParam
    protected UserLectureExperience unitDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saves the previous stream so onDestroy can restore it once this screen stops routing
        // volume keys to STREAM_MUSIC.
        savedVolumeStream = getVolumeControlStream();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // A recreated activity gets its fragment back from the saved state.
        vodFragment = (LectureOpeningVodFragment) getSupportFragmentManager().findFragmentById(R.id.kids_lecture_opening_vod_layout);
        // A fragment found here was restored by the fragment manager along with its arguments, so
        // adding a new one would stack two players.
        if (vodFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        vodFragment = new LectureOpeningVodFragment();

        Bundle bundle = new Bundle();
        // These keys must match the ones LectureOpeningVodFragment reads in onCreate; either value
        // may be null, and the fragment prefers the lecture.
        bundle.putSerializable("KEY_USER_LECTURE", lectureDetail);
        bundle.putSerializable("KEY_USER_LECTURE_EXP", unitDetail);
        vodFragment.setArguments(bundle);

        fragmentTransaction
                .add(R.id.kids_lecture_opening_vod_layout, vodFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 恢复设置
        setVolumeControlStream(savedVolumeStream);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lecture_opening_vod_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the clear in onPause, so the screen stays on only while this activity is in
        // the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled the press itself; only otherwise does the
        // activity close.
        if (vodFragment != null && vodFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
