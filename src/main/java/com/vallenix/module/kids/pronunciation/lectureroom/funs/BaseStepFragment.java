/*
 * Base for one step of a lesson. It records which segments of the lesson the user has visited,
 * keeps a per-user, per-segment playback position in preferences, reports step events to the
 * server, and draws a sliding hint image with optional audio over the fragment's own view. Segment
 * state lives in a LessonSegmentViewModel shared by lecture, course and lesson ids, so sibling
 * steps of the same lesson see each other's updates. Subclasses supply the segment ids and the
 * LessonDetail that every id lookup depends on.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.data.SegmentTrailPostData;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonSegmentViewModel;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonStepQuitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.Analytics;
import unnamed.ApiObserver;
import unnamed.JsonUtils;
import unnamed.NetworkUtils2;
import unnamed.PrefStore;
import unnamed.KidsApiService;
import unnamed.SoundPoolManager;
import unnamed.UiUtils;
import unnamed.SharedViewModels;

public abstract class BaseStepFragment extends BaseFragment {
    /**
     * Overlay created lazily by getHintLayout and reused for every later hint.
     */
    private ViewGroup hintLayout;
    /**
     * Player for the current hint's audio. It is non-null only while a sound may still be playing,
     * and cancelHint releases and clears it.
     */
    private SoundPoolManager hintTimer;

    /**
     * Consumes back, so the step is left only through the quit dialog.
     */
    public boolean onBackPressed() {
        this.showQuitDialog();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden step stops its hint audio so it cannot keep sounding behind another step.
        if(hidden) {
            this.cancelHint();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but postSegmentTrail does nothing once the segment is in the shared
        // list.
        this.postSegmentTrail();
    }

    public void onStepExit() {
    }

    @Override
    public void onDestroy() {
        this.cancelHint();
        super.onDestroy();
    }

    private void cancelHint() {
        if(this.hintTimer != null) {
            this.hintTimer.releaseAll();
            this.hintTimer = null;
        }

    }

    /**
     * Builds, for example, "lessonStep__42_1_2_3_7" for user 42, course 1, lecture 2, lesson 3 and
     * segment 7. The prefix plus the first separator gives the double underscore. This requires
     * getLessonDetail() to be non-null.
     */
    public String getCacheKey() {
        StringBuffer key = new StringBuffer("lessonStep_");
        key.append("_");
        key.append(NetworkUtils2.getInstance().getUserId());
        key.append("_");
        key.append(this.getLessonDetail().getCourseId());
        key.append("_");
        key.append(this.getLessonDetail().getLectureId());
        key.append("_");
        key.append(this.getLessonDetail().getLessonId());
        key.append("_");
        key.append(this.getSegmentId());
        return key.toString();
    }

    public int loadProgress() {
        // Returns 0 when nothing was stored for this key, so a fresh segment starts from the
        // beginning.
        return PrefStore.get("kids_lecture", this.getCacheKey(), Integer.valueOf(0)).intValue();
    }

    public void saveProgress(int pos) {
        PrefStore.put("kids_lecture", this.getCacheKey(), Integer.valueOf(pos));
    }

    public void postSegmentTrail() {
        if(!this.isSegmentLearned()) {
            SegmentTrailPostData postData = new SegmentTrailPostData();
            postData.setCourseId(this.getLessonDetail().getCourseId());
            postData.setLectureId(this.getLessonDetail().getLectureId());
            postData.setLessonId(this.getLessonDetail().getLessonId());
            // The shared list is copied before the current segment is appended, so the view
            // model's value changes only through the server reply.
            ArrayList segments = this.getSegmentViewModel().getSegments().getValue();
            if(segments == null) {
                segments = new ArrayList();
            } else {
                segments = new ArrayList(segments);
            }

            UserLearnSegmentTrail userLearnSegmentTrail = new UserLearnSegmentTrail();
            userLearnSegmentTrail.setSegmentId(this.getSegmentId());
            userLearnSegmentTrail.setSegmentIdx(this.getSegmentIdx());
            // The posted list is every known segment plus this one. On success the server's list
            // replaces the shared value, which makes isSegmentLearned true here if the reply
            // contains this segment id.
            segments.add(userLearnSegmentTrail);
            postData.setSegList(segments);
            String postDataStr = JsonUtils.toJson(postData);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postDataStr);
            KidsApiService.getInstance().uploadSegmentTrail(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseRsp<ArrayList<UserLearnSegmentTrail>>>() {
                @Override
                public void onSuccess(BaseRsp<ArrayList<UserLearnSegmentTrail>> result) {
                    BaseStepFragment.this.getSegmentViewModel().setSegments(result.getData());
                }
            });
        }
    }

    public boolean isSegmentLearned() {
        boolean ret = false;
        // A null list counts as not learned; otherwise this is a linear search by segment id.
        ArrayList<UserLearnSegmentTrail> userSegments = this.getSegmentViewModel().getSegments().getValue();
        if(userSegments != null) {
            Iterator<UserLearnSegmentTrail> iterator = userSegments.iterator();

            while(iterator.hasNext()) {
                UserLearnSegmentTrail userLearnSegmentTrail = iterator.next();
                if(userLearnSegmentTrail.getSegmentId() == this.getSegmentId()) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    private LessonSegmentViewModel getSegmentViewModel() {
        int lectureId = this.getLessonDetail().getLectureId();
        int courseId = this.getLessonDetail().getCourseId();
        int lessonId = this.getLessonDetail().getLessonId();
        // Ids are joined as lecture_course_lesson, e.g. "2_1_3". Every step of the same lesson
        // gets the same instance, which the factory creates on first request.
        String key = lectureId + "_" + courseId + "_" + lessonId;
        return SharedViewModels.getInstance().get(key, LessonSegmentViewModel.class, new LessonSegmentViewModel.SegmentsViewModelFactory(lectureId, courseId, lessonId));
    }

    public void reportLessonStep(int lessonStep, int watchTime, int videoPlayTime, int actionType) {
        // Without a LessonDetail the report is dropped. The call runs on the io scheduler and the
        // bare ApiObserver discards its result.
        if(this.getLessonDetail() != null) {
            int lectureId = this.getLessonDetail().getLectureId();
            int courseId = this.getLessonDetail().getCourseId();
            int lessonId = this.getLessonDetail().getLessonId();
            KidsApiService.getInstance().postLessonStep(courseId, lectureId, lessonId, lessonStep, watchTime, videoPlayTime, actionType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver());
        }

    }

    public void showHint(int resId, int audioresId, View.OnClickListener clickListener) {
        this.showHintWithActions(resId, audioresId, clickListener, null);
    }

    /**
     * When cancelClickListener is given it is set on the full-screen overlay, so taps outside the
     * image go to it. When it is null, the overlay keeps any listener from an earlier call.
     */
    public void showHintWithActions(int resId, int audioResId, final View.OnClickListener clickListener, View.OnClickListener cancelClickListener) {
        ViewGroup root = this.getHintLayout();
        root.setVisibility(View.VISIBLE);
        if(cancelClickListener != null) {
            root.setOnClickListener(cancelClickListener);
        }

        final ImageView ivBg = (ImageView)root.getChildAt(0);
        ivBg.setImageResource(resId);
        // Tapping the image stops the hint audio before running the caller's listener.
        ivBg.setOnClickListener(v -> {
            this.cancelHint();
            if(clickListener != null) {
                clickListener.onClick(v);
            }

        });
        // Measuring with UNSPECIFIED gives the image's natural height before layout. The image can
        // then start one full height below its place and slide up to 0.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ivBg.measure(spec, spec);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBg, "translationY", new float[]{ivBg.getMeasuredHeight(), 0.0F});
        animator.setDuration(this.getResources().getInteger(R.integer.kids_lesson_hint_next_ani_time));
        animator.start();
        // The cast requires resId to resolve to an AnimationDrawable; its frames start along with
        // the slide.
        AnimationDrawable ad = (AnimationDrawable)ivBg.getDrawable();
        if(ad != null) {
            ad.start();
        }

        if(audioResId > 0) {
            // Any earlier hint audio is released first, and the completion callback releases this
            // player when the sound ends.
            this.cancelHint();
            this.hintTimer = new SoundPoolManager();
            this.hintTimer.playResourceOnce(this.getContext(), audioResId, () -> BaseStepFragment.this.cancelHint());
        }

    }

    /**
     * With immediately set, the overlay becomes GONE at once. In both cases the image slides down
     * by its measured height, the overlay is set GONE when the animation ends, and hint audio is
     * released straight away.
     */
    public void hideHint(boolean immediately) {
        if(immediately) {
            this.getHintLayout().setVisibility(View.GONE);
        }

        final ViewGroup root = this.getHintLayout();
        final ImageView ivBg = (ImageView)root.getChildAt(0);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ivBg.measure(spec, spec);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBg, "translationY", new float[]{0.0F, ivBg.getMeasuredHeight()});
        animator.setDuration(this.getResources().getInteger(R.integer.kids_lesson_hint_next_ani_time));
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.setVisibility(View.GONE);
            }
        });
        this.cancelHint();
    }

    /**
     * The overlay fills the fragment's root view, which must be a ViewGroup; -1 is MATCH_PARENT
     * and -2 is WRAP_CONTENT.
     */
    private ViewGroup getHintLayout() {
        if(this.hintLayout == null) {
            FrameLayout root = new FrameLayout(this.getContext());
            ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(-1, -1);
            ((ViewGroup)this.getView()).addView(root, rootParams);
            ImageView bg = new ImageView(this.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            // 85 is Gravity.BOTTOM | Gravity.RIGHT, and the negative margin sets the image one dp
            // past the bottom edge.
            params.gravity = 85;
            params.bottomMargin = 0 - UiUtils.dpToPx(1);
            bg.setVisibility(View.VISIBLE);
            root.addView(bg, params);
            this.hintLayout = root;
        }

        return this.hintLayout;
    }

    public void showQuitDialog() {
        this.showQuitDialogWithListener((LessonStepQuitDialog.OnContinueListener)null);
    }

    public void showQuitDialogWithListener(LessonStepQuitDialog.OnContinueListener listener) {
        LessonStepQuitDialog quitDialog = this.getFbActivity().getActivityHelper().showDialog(LessonStepQuitDialog.class);
        // showDialog may return null, and in that case, as when listener is null, no continue
        // listener is set.
        if(quitDialog != null && listener != null) {
            quitDialog.setContinueListener(listener);
        }

    }

    /**
     * Logs the back-button click event with the page name as its only property.
     */
    protected void trackBackClick(String pageName) {
        HashMap<String, String> prop = new HashMap();
        prop.put("页面名称", pageName);
        Analytics.getInstance().logEvent(this.getActivity(), "左上角返回按钮点击", prop);
    }

    public abstract int getSegmentId();

    public abstract int getSegmentIdx();

    public abstract LessonDetail getLessonDetail();
}
