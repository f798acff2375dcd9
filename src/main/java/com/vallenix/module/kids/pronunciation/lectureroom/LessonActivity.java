/*
 * Loads one lesson's details through a view model and shows the step fragment selected by
 * lessonStep: preview, class, read or listen. On a load error it shows a tap-to-retry message. It
 * switches fragments in a single transaction that shows the chosen one and hides the rest, reusing
 * fragments it finds by tag. While it is open, the volume keys control the music stream, the
 * screen stays on while resumed, and back presses go to the current step first.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.BaseStepFragment;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.ClassFragment;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.ListenFragment;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.PreviewFragment;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.ReadFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.SharedViewModels;
import unnamed.SpeechEvaluator;
import unnamed.BackgroundExecutor;
import unnamed.Mapper;

@Route("/kids/pronunciation/lessonStep")
public class LessonActivity extends BaseActivity {

    /**
     * The keys are each class's hashCode, the same value showLessonStep passes as id, so comparing
     * id with a key picks the one class to show. HashMap gives no fixed order for the loop over
     * these keys.
     */
    private final Map<Integer, Class<? extends Fragment>> fragmentClasses = new HashMap<Integer, Class<? extends Fragment>>() {
        {
            put(PreviewFragment.class.hashCode(), PreviewFragment.class);
            put(ClassFragment.class.hashCode(), ClassFragment.class);
            put(ReadFragment.class.hashCode(), ReadFragment.class);
            put(ListenFragment.class.hashCode(), ListenFragment.class);
        }
    };
    /**
     * The fragment last shown by switchFragment; showStepFragment notifies it on exit and
     * onBackPressed asks it first.
     */
    private Fragment currentFragment;

    /**
     * lectureId, courseId and lessonId together build the LessonViewModel factory used to load the
     * lesson.
     */
    @RequestParam
    int lectureId;

    @RequestParam
    int courseId;

    @RequestParam
    int lessonId;

    /**
     * 1 shows preview, 2 class, 3 read; any other value, including 0, shows the listen step.
     */
    @RequestParam
    int lessonStep;

    @BindView(R.id.loading)
    View loadingView;

    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;

    /**
     * Saved in onCreate before the override so onDestroy can restore the volume stream the window
     * used before.
     */
    private int previousVolumeStream;

    @Override
    protected int getLayoutId() {
        return R.layout.load_container_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        previousVolumeStream = getVolumeControlStream();
        // Makes the hardware volume keys adjust media playback for as long as this activity is
        // open.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Fetched from SharedViewModels by the key "LESSON_DETAIL", unlike openListenStep, which
        // gets its model from ViewModelProviders.
        LessonViewModel viewModel = SharedViewModels.getInstance().get("LESSON_DETAIL", LessonViewModel.class, new LessonViewModel.LessonViewModelFactory(lectureId, courseId, lessonId));
        // Each emission hides the loading and error views and runs showLessonStep again, so a
        // later update re-runs the fragment switch.
        viewModel.getLesson().observe(this, lessonDetail -> {
            loadingView.setVisibility(View.GONE);
            noContentTipsTextView.setVisibility(View.GONE);
            showLessonStep(lessonDetail);
        });

        viewModel.getErrorLiveData().observe(this, e -> {
            loadingView.setVisibility(View.GONE);
            noContentTipsTextView.setText(R.string.click_to_resume_on_failed);
            // The padding value is set on the top and bottom edges only.
            int padding = (int) getResources().getDimension(R.dimen.kids_lecture_loading_padding);
            noContentTipsTextView.setPadding(0, padding, 0, padding);
            noContentTipsTextView.setVisibility(View.VISIBLE);
            // Retry brings back the loading view and calls getLesson again; its return value is
            // ignored, so any reload depends on what that call does.
            noContentTipsTextView.setOnClickListener(v -> {
                loadingView.setVisibility(View.VISIBLE);
                noContentTipsTextView.setVisibility(View.GONE);
                viewModel.getLesson();
            });
        });

        // Runs last in onCreate, so observers are in place before the engine starts on a
        // background thread.
        prefetchData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is added on resume and cleared on pause, so the screen stays on only while the
        // activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Restored before super.onDestroy so the window's earlier volume stream is back in place
        // as the activity is torn down.
        setVolumeControlStream(previousVolumeStream);
        super.onDestroy();
    }

    private void showLessonStep(LessonDetail lessonDetail) {
        if (lessonStep == 1) {
            showStepFragment(PreviewFragment.class.hashCode(), lessonDetail);
        } else if (lessonStep == 2) {
            showStepFragment(ClassFragment.class.hashCode(), lessonDetail);
        } else if (lessonStep == 3){
            showStepFragment(ReadFragment.class.hashCode(), lessonDetail);
        } else {
            showStepFragment(ListenFragment.class.hashCode(), lessonDetail);
        }
    }

    /**
     * Builds one transaction over all four registered classes: the class whose key equals id is
     * shown and created if needed, and each other class that already exists is hidden. Example:
     * with id set to ReadFragment's key, only ReadFragment is shown.
     */
    private void showStepFragment(int id, LessonDetail lessonDetail) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_LESSON_DETAIL", lessonDetail);
        // Called even when id selects the fragment that is already current, so a re-shown step
        // also gets onStepExit.
        if (currentFragment != null && currentFragment instanceof BaseStepFragment) {
            ((BaseStepFragment) currentFragment).onStepExit();
        }
        for (int fragmentId : fragmentClasses.keySet()) {
            final String name = fragmentClasses.get(fragmentId).getName();
            final Bundle finalBundle = bundle;
            // The Mapper ignores its argument, and switchFragment calls it with null; it runs only
            // when no fragment with that tag exists yet.
            switchFragment(id == fragmentId, name, fragmentManager, transaction, new Mapper<Bundle, Fragment>() {

                @Override
                public Fragment map(Bundle context) {
                    return Fragment.instantiate(LessonActivity.this, name, finalBundle);
                }
            });
        }
        // Commits even if the activity state has already been saved, instead of throwing
        // IllegalStateException; in that case the change can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void switchFragment(boolean doShow, String name, FragmentManager fragmentManager,
            FragmentTransaction transaction, Mapper<Bundle, Fragment> f) {
        // The class name is the tag, so a fragment added earlier is reused and keeps the arguments
        // it was created with; a newer lessonDetail is not passed to it.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (doShow) {
            if (fragment == null) {
                fragment = f.map(null);
                transaction.add(R.id.load_container_layout, fragment, name);
            }
            transaction.show(fragment);
            currentFragment = fragment;
        } else {
            // Classes that were never created have nothing to hide and are skipped.
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * Observes a view model from ViewModelProviders scoped to this activity, and switches to the
     * listen step on each lesson emission.
     */
    public void openListenStep() {
        LessonViewModel viewModel = ViewModelProviders.of(
                this, new LessonViewModel.LessonViewModelFactory(lectureId, courseId, lessonId)).get(LessonViewModel.class);
        viewModel.getLesson().observe(this, lessonDetail -> {
            showStepFragment(ListenFragment.class.hashCode(), lessonDetail);
        });
    }

    private void prefetchData() {
        // Runs the speech engine setup off the main thread so onCreate does not wait for it.
        BackgroundExecutor.getInstance().execute(() -> SpeechEvaluator.getInstance().initEngine(true));
    }

    @Override
    public void onBackPressed() {
        // The current step can consume the back press by returning true; otherwise the default
        // handling closes the activity.
        if (currentFragment != null
                && currentFragment instanceof BaseStepFragment
                && ((BaseStepFragment) currentFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code combined with RESULT_OK closes the lesson; other results leave it
        // open.
        if (requestCode == 10123 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
