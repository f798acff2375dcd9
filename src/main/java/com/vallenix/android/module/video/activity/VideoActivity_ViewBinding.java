/*
 * ButterKnife view binding for VideoActivity and, through its type parameter T, for the subclass
 * bindings that extend it. The constructor looks up each view under source by resource id and
 * writes it straight into the activity's fields, so the layout must already be in place and the
 * call made on the UI thread. findRequiredView returns a plain View, while findRequiredViewAsType
 * also casts to the given class. Both throw when the id is missing, using the quoted field
 * description in the message. unbind drops the stored target.
 */
package com.vallenix.android.module.video.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.video.view.KeynoteContainer;
import com.vallenix.android.module.video.view.VideoView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;


/**
 * Implements Unbinder so the activity can release this binding; subclass bindings add fields and
 * inherit unbind.
 */
public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {

    /**
     * Protected so subclass bindings can reach it; set in the constructor and null after unbind.
     */
    protected T target;

    /**
     * All lookups search inside source, so every id must appear in that hierarchy, or construction
     * stops at the first one that is missing.
     */
    @UiThread
    public VideoActivity_ViewBinding(T target, View source) {
        // Stored before any lookup, so the target is set even if a later lookup throws.
        this.target = target;

        // The play area, its wrapper, the chat area and the chat input area are all bound as
        // generic ViewGroups.
        target.playAreaWrapper = Utils.findRequiredViewAsType(source, R.id.play_area_wrapper, "field 'playAreaWrapper'",
                ViewGroup.class);
        target.playArea = Utils.findRequiredViewAsType(source, R.id.play_area, "field 'playArea'", ViewGroup.class);
        target.chatArea = Utils.findRequiredViewAsType(source, R.id.chat_area, "field 'chatArea'", ViewGroup.class);
        target.chatInputArea = Utils.findRequiredViewAsType(source, R.id.chat_input_area, "field 'chatInputArea'", ViewGroup.class);
        // keynoteWrapperView must be a KeynoteContainer; any other view class under
        // keynote_wrapper fails the cast check.
        target.keynoteWrapperView = Utils.findRequiredViewAsType(source, R.id.keynote_wrapper, "field 'keynoteWrapperView'",
                KeynoteContainer.class);
        // videoContainer is bound from id keynote_container, while keynoteContainer below uses
        // keynote_inner_container.
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.keynote_container, "field 'videoContainer'",
                ViewGroup.class);
        target.keynoteContainer = Utils.findRequiredViewAsType(source, R.id.keynote_inner_container, "field 'keynoteContainer'",
                ViewGroup.class);
        target.refreshKeynoteContainer = Utils.findRequiredViewAsType(source, R.id.refresh_keynote_container,
                "field 'refreshKeynoteContainer'", ViewGroup.class);
        target.coverContainer = Utils.findRequiredViewAsType(source, R.id.cover_page, "field 'coverContainer'", ViewGroup.class);
        // keynoteReloadView, titleBarContainer and landBarBackView are plain Views; only their
        // presence is checked.
        target.keynoteReloadView = Utils.findRequiredView(source, R.id.keynote_reload, "field 'keynoteReloadView'");
        target.titleBarContainer = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBarContainer'");
        // The landscape and portrait title bars are separate RelativeLayouts, each with its own
        // back view.
        target.titleBarLand = Utils.findRequiredViewAsType(source, R.id.title_bar_land, "field 'titleBarLand'", RelativeLayout.class);
        target.landBarTitle = Utils.findRequiredViewAsType(source, R.id.land_bar_title, "field 'landBarTitle'", TextView.class);
        target.landBarBackView = Utils.findRequiredView(source, R.id.land_bar_back, "field 'landBarBackView'");
        target.titleBarPort = Utils.findRequiredViewAsType(source, R.id.title_bar_port, "field 'titleBarPort'",
                RelativeLayout.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", ViewGroup.class);
        target.backPortView = Utils.findRequiredView(source, R.id.back_port, "field 'backPortView'");
        target.barMaskView = Utils.findRequiredView(source, R.id.video_bar_mask, "field 'barMaskView'");
        // Cover page views: the title, teacher name and time are TextViews, and the loading
        // progress is a ProgressBar.
        target.coverEpisodeTitleView = Utils.findRequiredViewAsType(source, R.id.cover_episode_title, "field 'coverEpisodeTitleView'",
                TextView.class);
        target.coverLoadProgressView = Utils.findRequiredViewAsType(source, R.id.cover_load_progress, "field 'coverLoadProgressView'",
                ProgressBar.class);
        target.coverTeacherNameView = Utils.findRequiredViewAsType(source, R.id.cover_teacher_name, "field 'coverTeacherNameView'",
                TextView.class);
        target.coverEpisodeTimeView = Utils.findRequiredViewAsType(source, R.id.cover_episode_time, "field 'coverEpisodeTimeView'",
                TextView.class);
        target.keynoteView = Utils.findRequiredViewAsType(source, R.id.keynote_view, "field 'keynoteView'", ImageView.class);
        // Portrait chat pairs a SmartTabLayout with a ViewPager; each view must be that class or a
        // subclass of it.
        target.chatPortTabs = Utils.findRequiredViewAsType(source, R.id.chat_port_tabs, "field 'chatPortTabs'", SmartTabLayout.class);
        target.chatPortContainer = Utils.findRequiredViewAsType(source, R.id.chat_port_main_container, "field 'chatPortContainer'",
                ViewPager.class);
        // chatInputView must be an EditText, so typed text can be read from it directly.
        target.chatInputView = Utils.findRequiredViewAsType(source, R.id.chat_input, "field 'chatInputView'", EditText.class);
        target.chatSwitchView = Utils.findRequiredViewAsType(source, R.id.play_chat_switch, "field 'chatSwitchView'", ImageView.class);
        target.landRightContainer = Utils.findRequiredViewAsType(source, R.id.right_container_land, "field 'landRightContainer'",
                ViewGroup.class);
        target.topTipContainer = Utils.findRequiredView(source, R.id.video_top_tip, "field 'topTipContainer'");
        target.topMessageLandView = Utils.findRequiredViewAsType(source, R.id.chat_top_message_land, "field 'topMessageLandView'",
                TextView.class);
        // The guide overlays for both orientations are plain Views.
        target.landGuideView = Utils.findRequiredView(source, R.id.land_play_guide, "field 'landGuideView'");
        target.portGuideView = Utils.findRequiredView(source, R.id.port_play_guide, "field 'portGuideView'");
        // Favorite switches exist in both orientations; the lock switch exists only in landscape.
        target.portFavoriteSwitch = Utils.findRequiredViewAsType(source, R.id.port_favorite_switch, "field 'portFavoriteSwitch'",
                ImageView.class);
        target.landFavoriteSwitch = Utils.findRequiredViewAsType(source, R.id.land_favorite_switch, "field 'landFavoriteSwitch'",
                ImageView.class);
        target.landLockSwitch = Utils.findRequiredViewAsType(source, R.id.land_lock_switch, "field 'landLockSwitch'",
                ImageView.class);
        target.playAreaMask = Utils.findRequiredView(source, R.id.play_area_mask, "field 'playAreaMask'");
        target.landBarMoreView = Utils.findRequiredView(source, R.id.land_bar_more, "field 'landBarMoreView'");
        target.moreMenu = Utils.findRequiredViewAsType(source, R.id.more_menu, "field 'moreMenu'", ViewGroup.class);
        // brightnessBar is a SeekBar inside the more menu.
        target.brightnessBar = Utils.findRequiredViewAsType(source, R.id.more_menu_brightness_bar, "field 'brightnessBar'",
                SeekBar.class);
        target.controllerContainer = Utils.findRequiredViewAsType(source, R.id.controller_container, "field 'controllerContainer'",
                ViewGroup.class);
        target.controllerTipTextView = Utils.findRequiredViewAsType(source, R.id.controller_tip, "field 'controllerTipTextView'",
                TextView.class);
        target.controllerImageView = Utils.findRequiredViewAsType(source, R.id.controller_img, "field 'controllerImageView'",
                ImageView.class);
        // controllerProgressBar is looked up under controller_seekbar but typed as ProgressBar; a
        // SeekBar there passes the check, since SeekBar extends ProgressBar.
        target.controllerProgressBar = Utils.findRequiredViewAsType(source, R.id.controller_seekbar, "field 'controllerProgressBar'",
                ProgressBar.class);
        // Question panel: options and answers are LinearLayouts, summary parts are ViewGroups and
        // counters are TextViews; questionSubmitView is only checked to exist.
        target.questionBar = Utils.findRequiredViewAsType(source, R.id.video_question_bar, "field 'questionBar'", ViewGroup.class);
        target.questionOptionsContainer = Utils.findRequiredViewAsType(source, R.id.video_question_options,
                "field 'questionOptionsContainer'", LinearLayout.class);
        target.questionSubmitView = Utils.findRequiredView(source, R.id.video_question_submit, "field 'questionSubmitView'");
        target.questionSummaryContainer = Utils.findRequiredViewAsType(source, R.id.video_question_summary_container,
                "field 'questionSummaryContainer'", ViewGroup.class);
        target.questionSummaryWrapper = Utils.findRequiredViewAsType(source, R.id.video_question_summary_wrapper,
                "field 'questionSummaryWrapper'", ViewGroup.class);
        target.questionAnsweringView = Utils.findRequiredViewAsType(source, R.id.video_question_answering,
                "field 'questionAnsweringView'", TextView.class);
        target.questionUsersContainer = Utils.findRequiredViewAsType(source, R.id.video_question_users_container,
                "field 'questionUsersContainer'", ViewGroup.class);
        target.questionUsersView = Utils.findRequiredViewAsType(source, R.id.video_question_summary_users, "field 'questionUsersView'",
                TextView.class);
        target.questionRateView = Utils.findRequiredViewAsType(source, R.id.video_question_summary_rate, "field 'questionRateView'",
                TextView.class);
        target.questionAnswerContainer = Utils.findRequiredViewAsType(source, R.id.video_question_answers,
                "field 'questionAnswerContainer'", LinearLayout.class);
        // videoBigView and videoTeacherView use the VideoView imported from the module's view
        // package, not the platform class.
        target.videoBigView = Utils.findRequiredViewAsType(source, R.id.video_big_view, "field 'videoBigView'", VideoView.class);
        // The capture switches are found under ids live_mic_video_land and live_mic_video_port.
        target.videoCaptureSwitchLandView = Utils.findRequiredViewAsType(source, R.id.live_mic_video_land,
                "field 'videoCaptureSwitchLandView'", ImageView.class);
        target.videoCaptureSwitchPortView = Utils.findRequiredViewAsType(source, R.id.live_mic_video_port,
                "field 'videoCaptureSwitchPortView'", ImageView.class);
        target.videoBigSwitchLandView = Utils.findRequiredViewAsType(source, R.id.video_big_switch_land,
                "field 'videoBigSwitchLandView'", ImageView.class);
        target.videoBigSwitchPortView = Utils.findRequiredViewAsType(source, R.id.video_big_switch_port,
                "field 'videoBigSwitchPortView'", ImageView.class);
        // Landscape teacher mic area: the area, its status switch, the name and the online label.
        target.teacherStatusLandArea = Utils.findRequiredViewAsType(source, R.id.mic_teacher_area_land, "field 'teacherStatusLandArea'",
                ViewGroup.class);
        target.videoTeacherStatusView = Utils.findRequiredViewAsType(source, R.id.mic_teacher_video_little_switch,
                "field 'videoTeacherStatusView'", ImageView.class);
        target.videoTeacherView = Utils.findRequiredViewAsType(source, R.id.video_teacher, "field 'videoTeacherView'",
                VideoView.class);
        target.teacherNameViewLand = Utils.findRequiredViewAsType(source, R.id.mic_teacher_name_land, "field 'teacherNameViewLand'",
                TextView.class);
        target.teacherOnlineViewLand = Utils.findRequiredViewAsType(source, R.id.mic_teacher_name_online_land,
                "field 'teacherOnlineViewLand'", TextView.class);
        // Landscape student mic area and queue; micQueueListLand must be a ListView, and its
        // divider is a plain View.
        target.studentMicAreaLand = Utils.findRequiredViewAsType(source, R.id.mic_student_area_land, "field 'studentMicAreaLand'",
                ViewGroup.class);
        target.studentNameViewLand = Utils.findRequiredViewAsType(source, R.id.mic_student_name_land, "field 'studentNameViewLand'",
                TextView.class);
        target.micQueueSwitchViewLand = Utils.findRequiredViewAsType(source, R.id.mic_queue_switch_land,
                "field 'micQueueSwitchViewLand'", ImageView.class);
        target.micQueueListLand = Utils.findRequiredViewAsType(source, R.id.mic_queue_land, "field 'micQueueListLand'", ListView.class);
        // Last lookup. Once it succeeds, every VideoActivity field this binding covers is set, and
        // a subclass binding goes on with its own.
        target.micQueueDividerLand = Utils.findRequiredView(source, R.id.mic_queue_land_divider, "field 'micQueueDividerLand'");
    }

    // 释放对绑定目标的引用
    @Override
    public void unbind() {
        // The view fields already written into the activity are not cleared here; calling again
        // just stores null again.
        this.target = null;
    }

}
