/*
 * Shows a child's report for one finished lesson. It asks LessonReportViewModel for the report
 * using the three ids it receives. Each time a report arrives it fills in the header, the medal,
 * the listening and interaction figures, the word and sentence lists, the recorded voice clips and
 * the game egg count. All voice buttons share one AudioPlayer, and stopAudio resets every button
 * and stops the player; it runs on completion, on error, on pause and before each new clip. The
 * last report is kept so the share icon can build a share dialog, and the two tip views open
 * practice screens and close this one.
 */
package com.vallenix.module.kids.pronunciation.lessonreport;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.kids.ui.StarScoreView;
import com.vallenix.android.kids.ui.VoiceButton;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.android.ui.bar.NavigationBar;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.module.kids.pronunciation.data.GameReport;
import com.vallenix.module.kids.pronunciation.data.LessonReport;
import com.vallenix.module.kids.pronunciation.data.LessonReportContent;
import com.vallenix.module.kids.pronunciation.data.LessonReportKidVoice;
import com.vallenix.module.kids.pronunciation.lecture.LectureDetailViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.AudioPlayer;
import unnamed.SharedViewModels;
import unnamed.PlayerListener;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

@Route("/kids/pronunciation/lessonReport")
public class LessonReportActivity extends KidsActivity {
    /**
     * The three ids are used by loadReport to fetch the report, and toRead and toGame pass them on
     * unchanged to the next screen.
     */
    @RequestParam
    protected int lectureId;
    @RequestParam
    protected int courseId;
    @RequestParam
    protected int lessonId;

    @BindView(R.id.title_bar)
    BackAndFinishBar titleBar;

    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.nick_name)
    TextView nickNameView;
    @BindView(R.id.lesson_name)
    TextView lessonNameView;
    @BindView(R.id.medal)
    ImageView medalView;

    @BindView(R.id.achievement_frame)
    FrameLayout achievementFrame;
    @BindView(R.id.achievement_container)
    ViewGroup achievementContainer;
    @BindView(R.id.listen_layout)
    ViewGroup listenLayout;
    @BindView(R.id.listen_time)
    TextView listenTimeView;
    @BindView(R.id.percent_ranking)
    TextView percentRankingView;
    @BindView(R.id.interact_layout)
    ViewGroup interactLayout;
    @BindView(R.id.interact_count)
    TextView interactCountView;
    @BindView(R.id.word_layout)
    ViewGroup wordLayout;
    @BindView(R.id.word_container)
    ViewGroup wordContainer;
    @BindView(R.id.sentence_layout)
    ViewGroup sentenceLayout;
    @BindView(R.id.sentence_container)
    ViewGroup sentenceContainer;

    @BindView(R.id.voice_frame)
    FrameLayout voiceFrame;
    @BindView(R.id.voice_container)
    ViewGroup voiceContainer;
    @BindView(R.id.no_voice_tips_view)
    View noVoiceTipsView;
    @BindView(R.id.no_voice_tips_view_try_speak)
    View noVoiceTipsViewTrySpeak;

    @BindView(R.id.extend_frame)
    FrameLayout extendFrame;
    @BindView(R.id.extend_container)
    ViewGroup extendContainer;
    @BindView(R.id.extend_theme)
    TextView extendThemeView;

    @BindView(R.id.game_frame)
    FrameLayout gameFrame;
    @BindView(R.id.game_container)
    ViewGroup gameContainer;
    @BindView(R.id.egg_count_view)
    TextView eggCountView;
    @BindView(R.id.no_egg_tips_view)
    View noEggTipsView;
    @BindView(R.id.no_egg_tips_view_try_speak)
    View noEggTipsViewTrySpeak;

    /**
     * Holds one entry per non-null voice item built by showVoiceList, so stopAudio can reset every
     * button; it is cleared and rebuilt whenever the voice list is shown again.
     */
    private List<VoiceButton> voiceButtons = new ArrayList<>();
    private AudioPlayer audioPlayer;
    /**
     * Stays null until the first report is delivered; shareReport checks for that before using it.
     */
    private LessonReport report;

    /**
     * The title bar is set up with a transparent background, custom back and share icons, and a
     * right-click handler that keeps the default behaviour before opening the share dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitleText("");
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        titleBar.setLeftIconDrawable(getResources().getDrawable(R.drawable.kids_lesson_report_back));
        titleBar.setRightIconDrawable(getResources().getDrawable(R.drawable.kids_lesson_report_share));
        titleBar.setRightIconVisible(true);
        titleBar.setListener(new NavigationBar.DefaultListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                shareReport();
            }
        });
        // The player is created before the report is loaded, so it already exists when any voice
        // button built from the report calls play or stop.
        initAudioPlayer();
        loadReport();

        // The lesson name for the analytics event comes from the lecture-detail model stored in
        // SharedViewModels under this key, so that model must already be registered when this
        // screen opens.
        LectureDetailViewModel detailViewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("课程名称", detailViewModel.getLessonName());
        Analytics.getInstance().logEvent(asBaseActivity(), "点击查看学习报告", paramMap);
    }

    /**
     * Every id looked up in LessonReportActivity_ViewBinding must exist in this layout, because
     * required lookups there fail when an id is missing.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.kids_lesson_report_activity;
    }


    @Override
    protected void onPause() {
        // Stopping here resets both the player and every button's playing state, so no clip keeps
        // sounding or showing as playing once the screen leaves the foreground.
        super.onPause();
        stopAudio();
    }

    /**
     * The loading dialog is shown before observing, and both the report and the error observers
     * dismiss it, so whichever answer comes first closes it.
     */
    private void loadReport() {
        activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        // The factory passes the ids to the view model. ViewModelProviders returns the same
        // instance across configuration changes, so the ids captured when it was first created are
        // the ones used.
        LessonReportViewModel.Factory factory = new LessonReportViewModel.Factory(lectureId, courseId, lessonId);
        LessonReportViewModel viewModel = ViewModelProviders.of(this, factory)
                .get(LessonReportViewModel.class);
        // The report is stored before it is rendered so that sharing uses the same data that is on
        // screen.
        viewModel.getReport().observe(this, report -> {
            activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
            this.report = report;
            showReport(report);
        });
        viewModel.getErrorLiveData().observe(this, e -> {
            activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
            UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
        });
    }

    /**
     * On completion or error all buttons are reset as well, not just the player stopped, so no
     * button stays in its playing state. The prepared callback is ignored.
     */
    private void initAudioPlayer() {
        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(new PlayerListener() {
            @Override
            public void onComplete() {
                stopAudio();
            }

            @Override
            public void onError(int what, int extra) {
                // Posted: a source that fails to load reports at once, inside the button's onPlay,
                // before the button shows itself playing.
                voiceContainer.post(() -> stopAudio());
            }

            @Override
            public void onPrepared() {

            }
        });
    }

    /**
     * Glide loads the avatar and crops it to a circle. The other sections are filled by separate
     * helpers, each of which decides on its own which of its views to show or hide.
     */
    private void showReport(LessonReport report) {
        Glide.with(this).load(report.getAvatar()).apply(new RequestOptions().circleCrop()).into(avatarView);
        nickNameView.setText(report.getNickName());
        lessonNameView.setText("已完成" + report.getLessonName() + "课程");

        showMedal(report.getLearnLevel());
        showReportDetails(report);
        showVoiceList(report.getKidVoiceList());
        showGameReport(report.getGameReport());
    }

    /**
     * Only the three level strings listed here change the image; any other value leaves the medal
     * view as the layout defined it.
     */
    private void showMedal(String learnLevel) {
        if (learnLevel.equals("excellent")) {
            medalView.setImageResource(R.drawable.kids_lesson_report_excellent);
        } else if (learnLevel.equals("great")) {
            medalView.setImageResource(R.drawable.kids_lesson_report_great);
        } else if (learnLevel.equals("good")) {
            medalView.setImageResource(R.drawable.kids_lesson_report_good);
        }
    }

    private void showReportDetails(LessonReport report) {
        listenTimeView.setText(report.getListenTime() + "min");
        // The span runs from 0 to the full string length, so the whole sentence is coloured, not
        // just the percentage.
        String str = "超越了" + report.getPercentRanking() + "%的宝贝们";
        Spannable spanStr = new SpannableString(str);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F73C3C")), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        percentRankingView.setText(spanStr);

        // The interaction row is hidden outright when the report says there was no interaction,
        // rather than showing a zero count.
        if (report.isContainInteract()) {
            interactLayout.setVisibility(View.VISIBLE);
            interactCountView.setText(report.getInteractCount() + "次");
        } else {
            interactLayout.setVisibility(View.GONE);
        }

        // Words are laid out in horizontal rows of at most three. For example, seven non-null
        // words give rows of 3, 3 and 1, and a null entry is skipped without using up a slot.
        List<LessonReportContent> wordList = report.getImportantWord();
        if (wordList != null && wordList.size() > 0) {
            wordLayout.setVisibility(View.VISIBLE);
            LinearLayout currentContainer = null;
            for (int i = 0; i < wordList.size(); i++) {
                LessonReportContent content = wordList.get(i);
                if (content == null) {
                    continue;
                }
                // A new row starts for the first word and whenever the current row already holds
                // three words. Each row is 2dp below the previous one.
                if (currentContainer == null || currentContainer.getChildCount() == 3) {
                    currentContainer = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, ConvertUtils.dp2px(2), 0, 0);
                    currentContainer.setLayoutParams(layoutParams);
                    currentContainer.setOrientation(LinearLayout.HORIZONTAL);
                    wordContainer.addView(currentContainer);
                }
                TextView wordTextView = new TextView(this);
                LinearLayout.LayoutParams wordTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 27dp right margin separates words within a row, and setSingleLine keeps each
                // word from wrapping inside its slot.
                wordTextViewLayoutParams.setMargins(0, 0, ConvertUtils.dp2px(27), 0);
                wordTextView.setLayoutParams(wordTextViewLayoutParams);
                wordTextView.setTextSize(15);
                wordTextView.setSingleLine(true);
                wordTextView.setTextColor(Color.parseColor("#999999"));
                wordTextView.setText(wordList.get(i).getContentEn());
                currentContainer.addView(wordTextView);
            }
        } else {
            wordLayout.setVisibility(View.GONE);
        }

        // The container is emptied first so that a second report delivery replaces the sentences
        // instead of appending to them.
        sentenceContainer.removeAllViews();

        List<LessonReportContent> sentenceList = report.getImportantSentence();
        if (sentenceList != null && sentenceList.size() > 0) {
            sentenceLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < sentenceList.size(); i++) {
                LessonReportContent content = sentenceList.get(i);
                if (content == null) {
                    continue;
                }
                // Each sentence gets its own full TextView with no single-line limit, so long
                // sentences can wrap, unlike the words.
                TextView sentenceTextView = new TextView(this);
                LinearLayout.LayoutParams sentenceTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                sentenceTextViewLayoutParams.setMargins(0, ConvertUtils.dp2px(2), ConvertUtils.dp2px(15), 0);
                sentenceTextView.setLayoutParams(sentenceTextViewLayoutParams);
                sentenceTextView.setTextSize(15);
                sentenceTextView.setTextColor(Color.parseColor("#999999"));
                sentenceTextView.setText(sentenceList.get(i).getContentEn());
                sentenceContainer.addView(sentenceTextView);
            }
        } else {
            sentenceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every button is reset before the player stops, so the UI never keeps a playing state after
     * the sound has ended, whichever button started it.
     */
    private void stopAudio() {
        for (VoiceButton button : voiceButtons) {
            button.stopPlaying();
        }
        audioPlayer.stop();
    }

    private void showVoiceList(List<LessonReportKidVoice> voiceList) {
        // With no clips, only the tip view is shown and the method returns before the container
        // and the button list are touched.
        if (voiceList == null || voiceList.size() == 0) {
            noVoiceTipsView.setVisibility(View.VISIBLE);
            return;
        }
        voiceContainer.removeAllViews();
        voiceButtons.clear();
        for (int i = 0; i < voiceList.size(); i++) {
            LessonReportKidVoice kidVoice = voiceList.get(i);
            if (kidVoice == null) {
                continue;
            }
            // The item is inflated with no parent, so it has no layout params of its own; they are
            // built here with a 24dp left and 20dp top margin.
            View itemView = getLayoutInflater().inflate(R.layout.kids_lesson_report_voice_item, null);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLayoutParams.setMargins(ConvertUtils.dp2px(24), ConvertUtils.dp2px(20), 0, 0);
            itemView.setLayoutParams(itemLayoutParams);

            // 录音
            VoiceButton voiceButton = itemView.findViewById(R.id.voice_button);
            voiceButton.setContent(kidVoice.getContent(), kidVoice.getRecordVoiceUrl());
            voiceButton.setListener(new VoiceButton.ToggleListener() {
                @Override
                public void onPlay(String url) {
                    // Calling stopAudio first stops any clip already playing and resets every
                    // button, including this one, so at most one clip plays at a time before the
                    // new URL starts.
                    stopAudio();
                    audioPlayer.play(url);

                    LectureDetailViewModel detailViewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("课程名称", detailViewModel.getLessonName());
                    Analytics.getInstance().logEvent(asBaseActivity(), "点击学习报告的发音", paramMap);
                }

                // Pausing stops only the player; the button that was toggled handles its own
                // state.
                @Override
                public void onPause() {
                    audioPlayer.stop();
                }
            });
            voiceButtons.add(voiceButton);

            // 星级
            StarScoreView starScoreView = itemView.findViewById(R.id.star_score_view);
            starScoreView.setScore(kidVoice.getVoiceStar(), 3);

            voiceContainer.addView(itemView);
        }
    }

    /**
     * A null game report hides the whole game section. A report with zero eggs shows the section
     * with only the tip view. Any other count shows the container with the number.
     */
    private void showGameReport(GameReport gameReport) {
        if (gameReport == null) {
            gameFrame.setVisibility(View.GONE);
            return;
        }
        gameFrame.setVisibility(View.VISIBLE);
        if (gameReport.getTotalEggCount() == 0) {
            gameContainer.setVisibility(View.GONE);
            noEggTipsView.setVisibility(View.VISIBLE);
            return;
        }

        gameContainer.setVisibility(View.VISIBLE);
        noEggTipsView.setVisibility(View.GONE);
        eggCountView.setText(String.valueOf(gameReport.getTotalEggCount()));
    }

    /**
     * Reached through the try-speak view under the no-voice tip. It opens the lesson step screen
     * with the same ids plus a lessonStep of 3, then finishes this activity so back does not
     * return to the report.
     */
    @OnClick
    public void toRead() {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/lessonStep")
                .addParam("lectureId", lectureId)
                .addParam("courseId", courseId)
                .addParam("lessonId", lessonId)
                .addParam("lessonStep", 3)
                .build();
        Router.getInstance().navigate(asBaseActivity(), request);
        asBaseActivity().finish();
    }

    /**
     * Reached through the try-speak view under the no-egg tip. It opens the game screen with the
     * same three ids and then finishes this activity.
     */
    @OnClick
    public void toGame() {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/game")
                .addParam("lectureId", lectureId)
                .addParam("courseId", courseId)
                .addParam("lessonId", lessonId)
                .build();
        Router.getInstance().navigate(asBaseActivity(), request);
        asBaseActivity().finish();
    }

    private void shareReport() {
        // Sharing needs a loaded report with a non-empty share URL; otherwise a toast is shown and
        // no dialog opens.
        if (report == null || StringUtils.isEmpty(report.getShareUrl())) {
            UiUtils.showToast("获取分享信息失败");
            return;
        }
        ShareInfo info = new ShareInfo();
        info.setTitle(report.getShareTitle());
        info.setDescription(report.getShareDesc());
        info.setThumbUrl(report.getSharePicUrl());
        info.setJumpUrl(report.getShareUrl());
        // The plain-text share is the title followed directly by the URL, with no separator.
        info.setText(report.getShareTitle() + report.getShareUrl());
        Bundle args = new Bundle();
        // The dialog receives the ShareInfo as a serializable argument keyed by the class's full
        // name.
        args.putSerializable(ShareInfo.class.getName(), info);
        activityHelper.showDialog(KidsShareDialog.class, args);
    }
}
