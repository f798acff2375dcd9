/*
 * Replay screen for a recorded class, built on the offline play activity. It uses the same two
 * tabs as the live screen but opens on the description tab. It puts progress and total times in a
 * custom bottom bar and hides the speed, download, mic, favorite and chat-switch controls. Message
 * 11 fills the description tab and disables chat input. Share buttons in both title bars open the
 * share dialog with the description image url.
 */
package com.vallenix.android.moudle.kids.livevideo;

import unnamed.R;



import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.android.module.video.activity.OfflinePlayActivity;
import com.vallenix.android.module.video.fragment.ChatFragment;
import com.vallenix.android.module.video.fragment.MicFragment;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.Analytics;
import unnamed.TabPagerAdapter;
import unnamed.TabPagerBuilder;
import unnamed.UiUtils;

@Route({"/kids/{kePrefix}/video/offline/{lectureId}/{episodeId}"})
public class OfflineActivity extends OfflinePlayActivity {

    // Assigned in createReplayBottomBar. updateTimeText writes to both, so the bar must exist
    // before any time update.
    TextView progressTimeView;
    TextView totalTimeView;

    @RequestParam
    String episodeDescImgUrl;

    @Override
    protected ViewGroup createReplayBottomBar() {
        // Because attachToRoot is true, the returned group is bottomBar holding the inflated
        // layout.
        ViewGroup barGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.offline_bottom_bar, bottomBar, true);
        progressTimeView = (TextView) barGroup.findViewById(R.id.replay_progress_time);
        totalTimeView = (TextView) barGroup.findViewById(R.id.replay_total_time);
        return barGroup;
    }

    @Override
    protected void updateTimeText(int progress, int total) {
        // Both values go through the base class's formatTime; total is written before progress.
        totalTimeView.setText(formatTime(total));
        progressTimeView.setText(formatTime(progress));
    }

    @Override
    protected void enterPortrait() {
        super.enterPortrait();
        chatSwitchView.setVisibility(View.GONE);
    }

    @Override
    protected void enterLandscape() {
        super.enterLandscape();
        chatSwitchView.setVisibility(View.GONE);
    }

    @Override
    protected void showPortTitleBar() {
        super.showPortTitleBar();
        ((ImageView)fullscreenView).setImageResource(R.drawable.video_full_screen_pressed);
        fullscreenView.setVisibility(View.VISIBLE);
        landBarTitle.setVisibility(View.GONE);
        portFavoriteSwitch.setVisibility(View.GONE);
        landFavoriteSwitch.setVisibility(View.GONE);
        speedPortTextView.setVisibility(View.GONE);
        // The mic view is looked up inside the chat input area on every call and hidden.
        chatInputArea.findViewById(R.id.chat_mic_port).setVisibility(View.GONE);
    }

    @Override
    protected void showLandTitleBar() {
        super.showLandTitleBar();
        ((ImageView)fullscreenView).setImageResource(R.drawable.video_dis_full_screen_pressed);
        fullscreenView.setVisibility(View.VISIBLE);
        landBarTitle.setVisibility(View.GONE);
        portFavoriteSwitch.setVisibility(View.GONE);
        landFavoriteSwitch.setVisibility(View.GONE);
        speedPortTextView.setVisibility(View.GONE);
        chatInputArea.findViewById(R.id.chat_mic_port).setVisibility(View.GONE);
        // Landscape additionally hides the download, lock, more and chat-switch controls.
        landDownloadSwitch.setVisibility(View.GONE);
        landLockSwitch.setVisibility(View.GONE);
        landBarMoreView.setVisibility(View.GONE);
        chatSwitchView.setVisibility(View.GONE);
    }

    @Override
    protected void initChatPager() {
        chatPagerAdapter = new TabPagerAdapter(asBaseActivity().getSupportFragmentManager(), TabPagerBuilder.with(asBaseActivity())
                .add("聊天室", ChatFragment.class)
                .add("课程介绍", EpisodeDescFragment.class)
                .build());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Opens on the description tab. Index 1 follows the order in initChatPager.
        chatPortContainer.setCurrentItem(1);
        // Overrides the base click handling. Analytics is logged only when entering landscape.
        fullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPortrait()) {
                    Analytics.getInstance().logEvent(asBaseActivity(), "video_fullscreen");
                    setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                } else {
                    setOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        });
        // Adds the share buttons; repeated initListeners calls would add duplicates.
        updateSpeedText();
    }

    // Adds a share button to the portrait and landscape title bars
    private void updateSpeedText() {
        // Clicking either button calls hasPlayableProgress, which opens the share dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasPlayableProgress();
            }
        };

        int height = UiUtils.dpToPx(30);
        ImageView share1 = new ImageView(getBaseContext());
        share1.setImageResource(R.drawable.video_bar_share);
        ImageView share2 = new ImageView(getBaseContext());
        share2.setImageResource(R.drawable.video_bar_share);

        // One shared params object: 30dp square, right-aligned, centered vertically, 8dp right
        // margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = UiUtils.dpToPx(8);
        titleBarPort.addView(share1, params);
        share1.setOnClickListener(onClickListener);
        titleBarLand.addView(share2, params);
        share2.setOnClickListener(onClickListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Handles message 11 and then still passes it to the base handler.
            case 11: {
                refreshDownloadIcon();
                break;
            }
        }
        return super.handleMessage(msg);
    }

    // Pushes the episode into the description tab at index 1 and disables chat input. Each step is
    // skipped when its fragment is null.
    private void refreshDownloadIcon() {
        {
            // Relies on the description tab being page 1. Reordering initChatPager breaks this
            // cast.
            EpisodeDescFragment fragment = (EpisodeDescFragment) chatPagerAdapter.getFragment(1);
            if (fragment != null) {
                fragment.showEpisode(episode, episodeDescImgUrl);
            }
        }
        {
            ChatFragment fragment = getChatFragment();
            if (fragment != null) {
                fragment.setChatEnabled(false);
            }
        }
    }

    @Override
    protected void refreshRoomInfo() {
        super.refreshRoomInfo();
        // Only resets the chat tab title; unlike the live screen, no online count is shown here.
        cancelDownloadStatusTask();
    }

    @Override
    protected void refreshOnlineCount() {
        super.refreshOnlineCount();
        cancelDownloadStatusTask();
    }

    private void cancelDownloadStatusTask() {
        ((TextView)chatPortTabs.getTabAt(0)).setText("聊天室");
    }

    @Override
    protected MicFragment getMicFragment() {
        // No mic fragment exists on this screen; the mic views are hidden in both title bars.
        return null;
    }

    private void hasPlayableProgress() {
        Bundle bundle = new Bundle();
        // The image url goes to the share dialog under the key image_url_key.
        bundle.putString("image_url_key", episodeDescImgUrl);
        activityHelper.showDialog(EpisodeShareFragment.class, bundle);
    }
}
