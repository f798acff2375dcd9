/*
 * Opens the game for a lesson. On create it gets the lesson view model and the game view model,
 * then waits for the lesson, takes the first game in its game segment, loads that game's detail
 * and picks a route from it. Before choosing a route it uploads the game segment as learned,
 * unless the shared segment list already holds it. For a picture-choosing game, any segment whose
 * dynamic type is not 0, 1 or 2 means the game is only partly supported or not supported, and a
 * dialog offers an app update. Dialog broadcasts then open the update page, continue to the game,
 * or close the screen.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.pronunciation.data.SegmentTrailPostData;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;
import com.vallenix.module.kids.pronunciation.lecturegame.data.GameDetail;
import com.vallenix.module.kids.pronunciation.lecturegame.data.SelectPicSegment;
import com.vallenix.module.kids.pronunciation.lecturegame.data.SelectPictureContent;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.AppUpdateHelper;
import unnamed.JsonUtils;
import unnamed.JsonErrorException;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.CookieExporter;
import unnamed.KidsApiService;
import unnamed.LogUtils;
import unnamed.ApiObserver;
import unnamed.SharedViewModels;
import unnamed.BroadcastConfig;
import unnamed.DialogEvent;

@Route({"/kids/pronunciation/game"})
public class LessonGameActivity extends KidsActivity {
    // Obtained by key "LESSON_DETAIL" and built from the route's lecture, course and lesson ids;
    // the game segment read here supplies the game id and the current segment id and index.
    LessonViewModel lessonDetailViewModel;
    @RequestParam
    int courseId;
    LessonGameViewModel gameDetailViewModel;
    // Set by handleGameDetail and read again in onBroadcast when the partial-support dialog is
    // cancelled; stays null when the game cannot be played.
    private RouteRequest nextRoute;
    @RequestParam
    int lectureId = 0;
    @RequestParam
    int lessonId = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lessonDetailViewModel = SharedViewModels.getInstance().get("LESSON_DETAIL", LessonViewModel.class, new LessonViewModel.LessonViewModelFactory(this.lectureId, this.courseId, this.lessonId));
        this.gameDetailViewModel = SharedViewModels.getInstance().get("GAME_DETAIL", LessonGameViewModel.class);
        observeData();
    }

    // Turns the game type into a support level (0, 1 or 2) and a route, then either navigates or
    // shows one of the two update dialogs.
    private void handleGameDetail(GameDetail gameDetail) {
        // Runs before the support check, so the trail is posted even when an update dialog is
        // shown afterwards.
        postSegmentTrail();
        // Cleared so a route from an earlier detail is not reused when this detail yields none.
        this.nextRoute = null;
        int gameType = gameDetail.getGameType();
        // 0: needs a newer app version, 1: fully supported, 2: only partly supported
        int gameSupport = 0;
        if (gameType == 0) {
            try {
                SelectPictureContent selectPictureContent = JsonUtils.fromJson(gameDetail.getContent(), SelectPictureContent.class);
                ArrayList arrayList = new ArrayList();
                for (SelectPicSegment selectPicSegment : selectPictureContent.getSegmentList()) {
                    // Keeps only segments of dynamic type 0, 1 or 2. For example, with 5 segments
                    // of which 4 are kept, 4 < 5 gives 2; with all 5 kept it gives 1; with none
                    // kept it stays 0.
                    if (selectPicSegment.getDynamicType() == 2 || selectPicSegment.getDynamicType() == 0 || selectPicSegment.getDynamicType() == 1) {
                        arrayList.add(selectPicSegment);
                    }
                }
                if (arrayList.size() != 0) {
                    if (arrayList.size() < selectPictureContent.getSegmentList().size()) {
                        gameSupport = 2;
                    } else {
                        gameSupport = 1;
                    }
                }

                if (gameSupport != 0) {
                    String str = "/word_game_star";
                    // Theme 1 picks the grassland screen; theme 0 and any other value keep the
                    // star screen.
                    switch (selectPictureContent.getTheme()) {
                        case 0:
                            str = "/word_game_star";
                            break;
                        case 1:
                            str = "/word_game_grassland";
                            break;
                    }

                    // The parsed content object goes along as a route parameter, so the next
                    // screen gets it without parsing the JSON again.
                    this.nextRoute = new RouteRequest.Builder().setUrl(str).addParam("lectureId", this.lectureId).addParam("courseId", this.courseId).addParam("lessonId", this.lessonId).addParam("gameId", gameDetail.getGameId()).addParam("selectPictureContent", selectPictureContent).build();
                }
            } catch (com.google.gson.JsonParseException e) {
                // A parse failure leaves gameSupport at 0, so the need-new-version dialog is
                // shown.
                LogUtils.log(e);
            }
        } else if (gameDetail.getGameType() == 1) {
            // Cookies are exported before building the route to this game page.
            CookieExporter.exportCookies();
            // For example, lecture 3, course 7, lesson 12 and game 40 give "/kids/game/3/7/12/40".
            String format = String.format("/kids/game/%d/%d/%d/%d", this.lectureId, this.courseId, this.lessonId, gameDetail.getGameId());
            this.nextRoute = new RouteRequest.Builder().setUrl(format).build();
            gameSupport = 1;
        }
        // A game type other than 0 or 1 also leaves gameSupport at 0 and ends here.
        if (gameSupport == 0) {
            this.activityHelper.showDialog(NeedNewVersionAppDialog.class);
        } else if (gameSupport == 2) {
            this.activityHelper.showDialog(NewVersionAppDialog.class);
        } else {
            // RESULT_OK is set only on a path that goes into the game.
            setResult(RESULT_OK);
            Router.getInstance().navigate(asBaseActivity(), this.nextRoute);
            finish();
        }
    }

    private void observeData() {
        showLoading(true);
        // Each lesson value delivered loads the first game of its game segment.
        this.lessonDetailViewModel.getLesson().observe(this, lessonDetail -> loadGameDetail(lessonDetail.getGameSegment().getGameList().get(0).getGameId()));
        // A lesson load error closes the screen without setting a result.
        this.lessonDetailViewModel.getErrorLiveData().observe(this, error -> {
            showLoading(false);
            closeActivity();
        });
    }

    // Adds new observers on each call; getGameDetail fetches only when no detail is held yet,
    // otherwise the held detail is delivered at once.
    private void loadGameDetail(int i) {
        showLoading(true);
        this.gameDetailViewModel.getGameDetail(i).observe(this, gameDetail -> {
            showLoading(false);
            handleGameDetail(gameDetail);
        });
        this.gameDetailViewModel.getErrorLiveData().observe(this, error -> {
            showLoading(false);
            closeActivity();
        });
    }

    private void showLoading(boolean show) {
        if (show) {
            this.activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        } else {
            this.activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
        }
    }

    private void closeActivity() {
        finish();
    }

    // Key is "lectureId_courseId_lessonId", for example "3_7_12", so every caller with the same
    // three ids gets the same segments view model.
    private LessonSegmentViewModel getSegmentViewModel() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.lectureId);
        sb.append("_");
        sb.append(this.courseId);
        sb.append("_");
        sb.append(this.lessonId);
        return SharedViewModels.getInstance().get(sb.toString(), LessonSegmentViewModel.class, new LessonSegmentViewModel.SegmentsViewModelFactory(this.lectureId, this.courseId, this.lessonId));
    }

    // Reads the lesson's current value, so the lesson must already be loaded, as it is when
    // reached from handleGameDetail.
    private int getCurrentSegmentId() {
        return this.lessonDetailViewModel.getLesson().getValue().getGameSegment().getSegmentId();
    }

    private int getCurrentSegmentIdx() {
        return this.lessonDetailViewModel.getLesson().getValue().getGameSegment().getSegmentIdx();
    }

    // Sends the known segment list plus the current game segment to the server; the local list is
    // replaced only when the server replies.
    public void postSegmentTrail() {
        if (isSegmentLearned()) {
            return;
        }
        SegmentTrailPostData segmentTrailPostData = new SegmentTrailPostData();
        segmentTrailPostData.setCourseId(this.courseId);
        segmentTrailPostData.setLectureId(this.lectureId);
        segmentTrailPostData.setLessonId(this.lessonId);
        ArrayList<UserLearnSegmentTrail> value = getSegmentViewModel().getSegments().getValue();
        // A null list starts empty; otherwise a copy is made so the list held by the view model is
        // not changed before the server answers.
        if (value == null) {
            value = new ArrayList<>();
        } else {
            value = new ArrayList<>(value);
        }
        UserLearnSegmentTrail userLearnSegmentTrail = new UserLearnSegmentTrail();
        userLearnSegmentTrail.setSegmentId(getCurrentSegmentId());
        userLearnSegmentTrail.setSegmentIdx(getCurrentSegmentIdx());
        value.add(userLearnSegmentTrail);
        segmentTrailPostData.setSegList(value);
        String json = JsonUtils.toJson(segmentTrailPostData);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        KidsApiService.getInstance().uploadSegmentTrail(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseRsp<ArrayList<UserLearnSegmentTrail>>>() {
            @Override
            public void onSuccess(BaseRsp<ArrayList<UserLearnSegmentTrail>> baseRsp) {
                // The server's returned list replaces the local one; no onError override is given
                // here, so on failure the local list stays as it was.
                LessonGameActivity.this.getSegmentViewModel().setSegments(baseRsp.getData());
            }
        });
    }

    // Matches on segment id only; a null list counts as not learned.
    public boolean isSegmentLearned() {
        ArrayList<UserLearnSegmentTrail> value = getSegmentViewModel().getSegments().getValue();
        if (value != null) {
            for (UserLearnSegmentTrail trail : value) {
                if (trail.getSegmentId() == getCurrentSegmentId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        // Returns 0 as the layout id.
        return 0;
    }

    @Override
    protected int getBackgroundResId() {
        return android.R.color.transparent;
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Subscribes to dialog click and cancel broadcasts so onBroadcast can respond to the two
        // update dialogs.
        return super.getBroadcastConfig().addConfig("DIALOG_CANCELED", this).addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        // The positive button of either dialog opens the update page and closes this screen
        // without setting a result.
        if ("DIALOG_BUTTON_CLICKED".equals(intent.getAction())) {
            DialogEvent dialogIntent = new DialogEvent(intent);
            if (dialogIntent.matches(this, NeedNewVersionAppDialog.class) || dialogIntent.matches(this, NewVersionAppDialog.class)) {
                AppUpdateHelper.openUpdatePage(asBaseActivity(), "http://downloads.example/kids/kids-download/kids-download.html");
                finish();
            }
        } else if ("DIALOG_CANCELED".equals(intent.getAction())) {
            DialogEvent dialogIntent2 = new DialogEvent(intent);
            // Cancelling the need-new-version dialog just closes the screen.
            if (dialogIntent2.matches(this, NeedNewVersionAppDialog.class)) {
                finish();
            }
            // Cancelling the partial-support dialog still goes into the game, using the route
            // saved in nextRoute.
            if (dialogIntent2.matches(this, NewVersionAppDialog.class)) {
                setResult(RESULT_OK);
                Router.getInstance().navigate(asBaseActivity(), this.nextRoute);
                finish();
            }
        }
    }

    // Shown when only some segments are supported; cancelling it continues into the game.
    public static class NewVersionAppDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.kids_lesson_home_notify_new_version);
        }

        @Override
        protected String getPositiveButtonText() {
            return getString(R.string.kids_lesson_home_notify_btn_download_now);
        }

        @Override
        protected int getOkTextColor() {
            return super.getOkTextColor();
        }

        @Override
        protected String getNegativeButtonText() {
            return getString(R.string.kids_lesson_home_notify_btn_continue_now);
        }
    }

    // Shown when no segment is supported, the game type is unknown or the content fails to parse;
    // no path from it leads into the game.
    public static class NeedNewVersionAppDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.kids_lesson_home_notify_need_new_version);
        }

        @Override
        protected String getPositiveButtonText() {
            return getString(R.string.kids_lesson_home_notify_btn_download_now);
        }

        @Override
        protected int getOkTextColor() {
            return super.getOkTextColor();
        }

        @Override
        protected String getNegativeButtonText() {
            return getString(R.string.kids_lesson_home_notify_btn_not_now);
        }
    }
}
