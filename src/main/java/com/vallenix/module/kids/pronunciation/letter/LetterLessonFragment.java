/*
 * Shows one lesson as a column of five numbered, colour-coded steps, each tied to a route that
 * LessonNavigator opens by step index. onActivityCreated reads the lecture, course and lesson ids,
 * then fetches three shared view models: lecture detail for sharing, lesson detail, and segment
 * trails keyed by the three ids. When the lesson detail arrives, buildSteps picks the step objects
 * and renderSteps rebuilds the step views, indicators and routes. Steps unlock by how many trails
 * are learned, and a guide audio plays the first time a lesson id is shown. onDestroy stops audio,
 * drops the three shared entries and broadcasts "BOARDCAST_LESSON_STUDY" so the lecture list
 * reloads.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.pronunciation.data.ChildrenSong;
import com.vallenix.module.kids.pronunciation.data.GameSegment;
import com.vallenix.module.kids.pronunciation.data.LessonBaseStep;
import com.vallenix.module.kids.pronunciation.data.LessonCoreCourse;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.data.LessonReport;
import com.vallenix.module.kids.pronunciation.data.LessonStep;
import com.vallenix.module.kids.pronunciation.data.LetterIdentify;
import com.vallenix.module.kids.pronunciation.data.PictureBook;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;
import com.vallenix.module.kids.pronunciation.data.ParentCourse;
import com.vallenix.module.kids.pronunciation.viewmodel.LectureDetailViewModel;
import com.vallenix.module.kids.pronunciation.viewmodel.LessonSegmentViewModel;
import com.vallenix.module.kids.pronunciation.viewmodel.LessonViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LoadingStateHelper;
import unnamed.LessonNavigator;
import unnamed.RouteRequest;
import unnamed.PrefStore;
import unnamed.SharedViewModels;
import unnamed.UiUtils;
import unnamed.Analytics;
import unnamed.AudioPlayer;

public class LetterLessonFragment extends BaseFragment {
    /**
     * Both colour tables have five entries, one per step from buildSteps; addStepView indexes them
     * modulo their length, so a sixth step would reuse the first colour.
     */
    private static final int stepBackColors[] = new int[]{
        R.color.kids_letter_lesson_step1_bg_color,
        R.color.kids_letter_lesson_step2_bg_color,
        R.color.kids_letter_lesson_step3_bg_color,
        R.color.kids_letter_lesson_step4_bg_color,
        R.color.kids_letter_lesson_step5_bg_color};

    private static final int stepIndexBackColors[] = new int[]{
        R.color.kids_letter_lesson_step1_index_bg_color,
        R.color.kids_letter_lesson_step2_index_bg_color,
            R.color.kids_letter_lesson_step3_index_bg_color,
            R.color.kids_letter_lesson_step4_index_bg_color,
            R.color.kids_letter_lesson_step5_index_bg_color };

    /**
     * Read from the arguments in onActivityCreated; together they form the segment view model key
     * and are added to every route.
     */
    protected int lectureId, courseId, lessonId;

    private LessonDetail lessonDetail;
    /**
     * indicatorViews, stepViews and stepRoutes are parallel lists indexed by step position; slot 0
     * of indicatorViews is the indicator layout's pre-existing first child, and stepRoutes holds
     * null for a null or unrecognised step.
     */
    private ArrayList<View> indicatorViews = new ArrayList<>();
    private ArrayList<LetterLessonStepView> stepViews = new ArrayList<>();
	private ArrayList<RouteRequest> stepRoutes = new ArrayList<>();
	/**
	 * The latest trails are kept so that a lesson detail arriving after them can still apply the
	 * unlock state.
	 */
	private ArrayList<UserLearnSegmentTrail> learnedTrails = new ArrayList<>();

    @BindView(R.id.container_layout)
    ConstraintLayout containerLayout;
	@BindView(R.id.loading_view)
	KidsLoadingView loadingView;
	@BindView(R.id.lesson_cover)
	ImageView lessonCover;

	@BindView(R.id.steps_layout)
	LinearLayout stepsLayout;
	@BindView(R.id.indicators_layout)
	LinearLayout indicatorsLayout;

	@BindView(R.id.title_bar)
	TitleBar titleBar;

	// audio player
    private AudioPlayer player;
	// view models
	private LectureDetailViewModel lectureViewModel;
	private LessonViewModel lessonViewModel;
	private LessonSegmentViewModel segmentViewModel;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kids_letter_lesson_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        lectureId = getArguments().getInt("lectureId");
        courseId = getArguments().getInt("courseId");
        lessonId = getArguments().getInt("lessonId");
		setupTitleBar();
		setupViewModels();
	}

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps the guide audio from playing on while the screen is hidden; it
        // is not restarted on resume.
        stopAudio();
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        stopAudio();
		SharedViewModels.getInstance().remove(getLessonKey());
		SharedViewModels.getInstance().remove("LESSON_DETAIL");
		SharedViewModels.getInstance().remove("GAME_DETAIL");
		// LetterLectureFragment's receiver reloads the lecture on this broadcast, so progress from
		// this lesson shows there once this screen closes.
		LocalBroadcastManager.getInstance(getActivity())
				.sendBroadcast(new Intent("BOARDCAST_LESSON_STUDY"));
	}

	/**
	 * Returns the live list itself, so callers see the views rebuilt by each renderSteps.
	 */
	public ArrayList<LetterLessonStepView> getStepViews() {
		return stepViews;
	}

	private void setupTitleBar() {
		titleBar.getRightImgageView()
				.setOnClickListener(v -> onShareClicked());
	}

	private void setupViewModels() {
		lectureViewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
		// The lecture view model is looked up without a factory, while the lesson and segment ones
		// get factories carrying the three ids.
		lessonViewModel = SharedViewModels.getInstance().get("LESSON_DETAIL", LessonViewModel.class, new LessonViewModel.Factory(lectureId, courseId, lessonId));
		segmentViewModel = SharedViewModels.getInstance().get(getLessonKey(), LessonSegmentViewModel.class, new LessonSegmentViewModel.Factory(lectureId, courseId, lessonId));
		LoadingStateHelper.showLoading(loadingView, containerLayout);
		lessonViewModel.getLesson()
				.observe(this, detail -> {
					LoadingStateHelper.showContent(loadingView, containerLayout);
					showLessonDetail(detail);
				});
		lessonViewModel.getErrorLiveData()
				.observe(this, baseRsp -> LoadingStateHelper.showError(loadingView, v -> {
					LoadingStateHelper.showLoading(loadingView, containerLayout);
					lessonViewModel.loadLesson();
				}));
		segmentViewModel.getSegmentTrails()
				.observe(this, trails -> {
					// Trails may arrive before the detail; then stepViews is still empty, and
					// updateStepEnabled does nothing until showLessonDetail reapplies it.
					if (null != trails) {
						learnedTrails.clear();
						learnedTrails.addAll(trails);
						updateStepEnabled(learnedTrails);
					}
				});
	}

	private String getLessonKey() {
		// For lectureId 3, courseId 7 and lessonId 12 the key is "3_7_12", so each lesson has its
		// own segment view model key.
		return lectureId + "_"
				+ courseId + "_"
				+ lessonId;
	}

	protected void showLessonDetail(LessonDetail detail) {
		lessonDetail = detail;
		titleBar.setTitle(detail.getLessonName());
		Glide.with(lessonCover).load(detail.getCoverUrl())
				.apply(new RequestOptions().placeholder(R.drawable.kids_ui_default_place_holder)
						.error(R.drawable.kids_ui_default_place_holder)).into(lessonCover);
		// Steps are rebuilt on every detail delivery, and the unlock state is reapplied because
		// newly created step views start out enabled.
		ArrayList<LessonBaseStep> steps = buildSteps(lessonDetail);
		renderSteps(lessonDetail, steps);
		updateStepEnabled(learnedTrails);
		showGuideOnce();
    }

	/**
	 * Always returns five entries, some possibly null. Lesson type 0 gives identify, read, the
	 * first game, song or picture book, and a report; any other type gives the core course, three
	 * game slots and song or picture book. For example, a non-zero type with two games and content
	 * type 2 yields [core, game0, game1, null, picture book].
	 */
	protected ArrayList<LessonBaseStep> buildSteps(LessonDetail detail) {
        ArrayList<LessonBaseStep> steps = new ArrayList<>();
		List<GameSegment> gameSegments = detail.getGameSegmentVOList();
		if (detail.getLessonType() == 0) {
			steps.add(detail.getLetterIdentify());
			steps.add(detail.getLessonStep());
			// isEmpty covers both a null and an empty game list, leaving a null step in the third
			// slot.
			steps.add(ObjectUtils.isEmpty(gameSegments) ? null : gameSegments.get(0));
			steps.add(detail.getLessonContentType() == 1 ? detail.getChildrenSong() : detail.getPictureBook());
			steps.add(new LessonReport());
		} else {
            steps.add(detail.getLessonCoreCourse());
            for (int i = 0; i < 3; i++) {
			    steps.add(gameSegments != null && gameSegments.size() > i ? gameSegments.get(i) : null);
            }
			steps.add(detail.getLessonContentType() == 1 ? detail.getChildrenSong() : detail.getPictureBook());
		}
        return steps;
    }

	private void renderSteps(LessonDetail detail, ArrayList<LessonBaseStep> steps) {
		// Keeps the first indicator child, which stands for step 0 and is never recreated.
		while (indicatorsLayout.getChildCount() > 1) {
            indicatorsLayout.removeViewAt(1);
        }
		// Removes from the front and keeps the last child, because addStepView inserts each step
		// just before that trailing view.
		while (stepsLayout.getChildCount() > 1) {
            stepsLayout.removeViewAt(0);
        }
		int index = 0;
		stepViews.clear();
		indicatorViews.clear();
		stepRoutes.clear();
		for (LessonBaseStep step : steps) {
			addStepView(detail, step, index++);
		}
		// The routes are handed over in the same order as stepViews, and onStepClicked passes the
		// step index to openStep.
		LessonNavigator.getInstance().setStepRoutes(stepRoutes);
	}

	private void addStepView(LessonDetail lessonDetail, LessonBaseStep step, int index) {
		LetterLessonStepView stepView = new LetterLessonStepView(getActivity());
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Every step after the first is spaced 21dp below the one before it.
		plp.topMargin = index > 0 ? UiUtils.dpToPx(21) : 0;
		stepView.setBack(stepBackColors[index % stepBackColors.length]);
		stepView.setIndexBack(stepIndexBackColors[index % stepIndexBackColors.length]);
		stepView.setIndex(String.valueOf(index + 1));
		stepView.setName(getStepName(step));
		stepsLayout.addView(stepView, stepsLayout.getChildCount() - 1, plp);
		stepView.setOnClickListener(v -> onStepClicked(v, index));
		// Only steps after the first add an indicator, so with child 0 kept, indicator child i
		// lines up with step i.
		if (index > 0) {
			ImageView indicatorView = new ImageView(getActivity());
			LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Half of the pixel value of 3dp, rounded down by integer division.
			ilp.topMargin = UiUtils.dpToPx(3) / 2;
			indicatorsLayout.addView(indicatorView, ilp);
			indicatorView.setImageResource(R.drawable.kids_letter_lesson_step_indicator_selector);
		}
		stepViews.add(stepView);
		indicatorViews.add(indicatorsLayout.getChildAt(index));
		stepRoutes.add(getStepRoute(lessonDetail, step));
		// Replaces the type-based name with the step's segment name when that is non-empty, and
		// stores the step as the view's tag.
		bindStepView(stepView, getStepName(step), step);
	}

	private void bindStepView(LetterLessonStepView stepView, String defName, LessonBaseStep step) {
		if (null != step && !TextUtils.isEmpty(step.getSegmentName())) {
			stepView.setName(step.getSegmentName());
		} else {
			stepView.setName(defName);
		}
		stepView.setTag(step);
	}

	private void updateStepEnabled(ArrayList<UserLearnSegmentTrail> trails) {
		// step1 always enabled
		for (int i = 1; i < stepViews.size(); i++) {
			// Step i unlocks once at least i trails exist: with two trails, steps 0 to 2 are
			// enabled and steps 3 and 4 are disabled, along with their indicators.
			indicatorViews.get(i).setEnabled(trails.size() >= i);
			stepViews.get(i).setEnabled(trails.size() >= i);
		}
	}

	private void onStepClicked(View stepView, int index) {
		// Disabled step views do not deliver clicks, so only unlocked steps reach here.
		LessonNavigator.getInstance().openStep(getActivity(), index);
		if (stepView instanceof LetterLessonStepView) {
			HashMap<String, String> point = new HashMap<>();
			// The lesson name falls back to an empty string if no detail has been shown yet.
			point.put("课程名称", lessonDetail != null? lessonDetail.getLessonName() : "");
			point.put("环节名称", ((LetterLessonStepView) stepView).getName());
			// Course type 4 picks the first event name; any other value picks the second.
			String type = LessonNavigator.getInstance().getCourseType() == 4 ? "字母小课环节选择点击" : "小课环节选择点击";
			Analytics.getInstance().track(getActivity(), type, point);
		}
	}

	private void onShareClicked() {
		// Each click replaces the pair of observers, and a delivered lecture value removes them.
		// The dialog closes when either one fires. An existing lecture value is delivered at once
		// and skips the load.
		getFbActivity().getActivityHelper().showDialog(BaseActivity.LoadingDataDialog.class);
		lectureViewModel.getUserLectureExperience().removeObservers(LetterLessonFragment.this);
		lectureViewModel.getErrorLiveData().removeObservers(LetterLessonFragment.this);
		lectureViewModel.getUserLectureExperience().observe(LetterLessonFragment.this, experience -> {
			lectureViewModel.getUserLectureExperience().removeObservers(LetterLessonFragment.this);
			lectureViewModel.getErrorLiveData().removeObservers(LetterLessonFragment.this);
			getFbActivity().getActivityHelper().dismissDialog(BaseActivity.LoadingDataDialog.class);
			shareLesson(experience.getCourseSharePicUrl());
		});
		lectureViewModel.getErrorLiveData().observe(LetterLessonFragment.this, baseRsp -> {
			getFbActivity().getActivityHelper().dismissDialog(BaseActivity.LoadingDataDialog.class);
		});
		if (lectureViewModel.getUserLectureExperience().getValue() == null) {
			lectureViewModel.loadLecture(courseId, lectureId, 4);
		}
	}

	/**
	 * Same share path as the lecture list: the picture URL goes into a ShareInfo under its
	 * class-name key, and ShareFragment opens as a dialog.
	 */
	private void shareLesson(String shareUrl) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setImageUrl(shareUrl);
		Bundle args = new Bundle();
		args.putSerializable(ShareInfo.class.getName(), shareInfo);
		getFbActivity().getActivityHelper().showDialog(ShareFragment.class, args);
	}

	private void showGuideOnce() {
        // The flag is per lesson id in the "com.kids.pref.pronunciation" store and is written
        // before playback starts, so the guide plays at most once per lesson even if playback
        // fails.
        String tag = "LETTER_LESSON_GUIDE" + lessonId;
		if (!PrefStore.getBoolean("com.kids.pref.pronunciation", tag, false)) {
			PrefStore.put("com.kids.pref.pronunciation", tag, true);
            playAudio(lessonDetail.getAudioUrl());
		}
	}

    private void playAudio(String audioUrl) {
        // Releasing any previous player first keeps at most one player alive.
        stopAudio();
        player = new AudioPlayer(getActivity());
        player.setUrl(audioUrl);
        player.start();
    }

    private void stopAudio() {
        // Nulling the field after release makes a second call, such as onDestroy after onPause, do
        // nothing.
        if (null != player) {
            player.release();
            player = null;
        }
    }

    private String getStepName(LessonBaseStep step) {
		// A null or unrecognised step yields an empty name; ChildrenSong and PictureBook share one
		// label.
		String name = "";
		if (step instanceof LetterIdentify) {
			name = "认一认";
		} else if (step instanceof LessonStep) {
			name = "读一读";
		} else if (step instanceof GameSegment) {
			name = "玩一玩";
		} else if (step instanceof ChildrenSong || step instanceof PictureBook) {
			name = "磨耳朵";
		} else if (step instanceof LessonCoreCourse) {
			name = "主视频";
		} else if (step instanceof ParentCourse) {
			name = "家长小课堂";
		} else if (step instanceof LessonReport) {
			name = "课程报告";
		}
		return name;
	}

	private RouteRequest getStepRoute(LessonDetail lessonDetail, LessonBaseStep step) {
		RouteRequest request = null;
		if (step instanceof LetterIdentify) {
			request = buildLetterIdentifyRoute();
		} else if (step instanceof LessonStep) {
			request = buildStepRoute(2);
		} else if (step instanceof ChildrenSong || step instanceof PictureBook) {
			request = buildStepRoute(3);
		} else if (step instanceof LessonCoreCourse) {
			request = buildStepRoute(1);
		} else if (step instanceof GameSegment) {
			// Finds the position of the segment whose first game id equals this step's first game
			// id; when the step is the third segment in the list, the loop stops at 2. Each
			// segment's game list must be non-empty, or get(0) throws.
			int gameIndex = 0;
			for (;gameIndex < lessonDetail.getGameSegmentVOList().size(); gameIndex++) {
				if (lessonDetail.getGameSegmentVOList().get(gameIndex).getGameList().get(0).getGameId()
						== ((GameSegment) step).getGameList().get(0).getGameId()) {
					break;
				}
			}
			// no matching game: fall back to the first one
			if (gameIndex >= lessonDetail.getGameSegmentVOList().size()) {
				gameIndex = 0;
			}
			request = buildGameRoute(gameIndex);
		} else if (step instanceof ParentCourse) {
			request = buildParentCourseRoute();
		} else if (step instanceof LessonReport) {
			request = buildLessonReportRoute();
		}
		return request;
	}

	/**
	 * The lessonStep value is 2 for the read step, 3 for song or picture book and 1 for the core
	 * course, as chosen in getStepRoute.
	 */
	private RouteRequest buildStepRoute(int step) {
		RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder();
		return  builder.uri("/kids/pronunciation/lessonStep")
				.addParam("lectureId", lectureId)
				.addParam("courseId", courseId)
				.addParam("lessonId", lessonId)
				.addParam("lessonStep", step)
				.build();
	}

	private RouteRequest buildLetterIdentifyRoute() {
		RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder();
		return  builder.uri("/kids/course/letter/identify")
				.addParam("lectureId", lectureId)
				.addParam("courseId", courseId)
				.addParam("lessonId", lessonId)
				.build();
	}

	private RouteRequest buildGameRoute(int gameIndex) {
		RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder();
		// The same hold animation fills both transition slots of the game route.
		return  builder.uri("/kids/pronunciation/letter/game")
				.addParam("lectureId", lectureId)
				.addParam("courseId", courseId)
				.addParam("lessonId", lessonId)
				.addParam("gameIndex", gameIndex)
				.setTransition(R.anim.kids_lecture_activity_hold, R.anim.kids_lecture_activity_hold)
				.build();
	}

	private RouteRequest buildLessonReportRoute() {
		RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder();
		String router = "/kids/pronunciation/littlelesson/lessonReport";
		// 字母小课特殊处理
		if (LessonNavigator.getInstance().getCourseType() == 4) {
			router = "/kids/pronunciation/letter/lessonReport";
		}
		return  builder.uri(router)
				.addParam("lectureId", lectureId)
				.addParam("courseId", courseId)
				.addParam("lessonId", lessonId)
				.build();
	}

	private RouteRequest buildParentCourseRoute() {
		RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder();
		// Reads lessonDetail, which showLessonDetail stores before it builds the steps; that is
		// the only path that reaches this method.
		return  builder.uri("/parent_course")
				.addParam("lectureId", lectureId)
				.addParam("courseId", courseId)
				.addParam("lessonId", lessonId)
				.addParam("courseName", lessonDetail.getLessonName())
				.addParam("parentCourse", lessonDetail.getParentCourse())
				.build();
	}
}
