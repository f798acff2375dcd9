/*
 * Live-class screen that adapts the shared live video activity for kids. It hides the mic
 * controls, chat switch and favorite controls, and shows two tabs, chat room and course
 * description. It also adds share buttons to both title bars. Message 11 pushes the current
 * episode into the description tab and disables chat input. The bottom bar's online count is
 * rewritten after every online-count refresh, room-info refresh and engine resume.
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

import com.vallenix.android.module.video.fragment.ChatFragment;
import com.vallenix.android.module.video.fragment.MicFragment;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.Analytics;
import unnamed.NetworkUtils2;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils2;
import unnamed.TabPagerAdapter;
import unnamed.TabPagerBuilder;
import unnamed.UiUtils;
import unnamed.ChildManager;

@Route({"/kids/{kePrefix}/video/live/{lectureId}/{episodeId}"})
public class LiveActivity extends com.vallenix.android.module.video.activity.LiveActivity {

    // Filled from the route's request parameters; used for the description image and passed to the
    // share dialog.
    @RequestParam
    String episodeDescImgUrl;

    // Assigned in inflateBottomBar. toggleMic writes to it, so the bottom bar must be inflated
    // before any refresh that calls toggleMic.
    TextView onlineCountView;

    @Override
    protected boolean checkNickname() {
        String nickname = NetworkUtils2.getInstance().getUserNickName();
        // The editor is opened only when the user has no nickname, prefilled with the current
        // child's nickname under the title "set nickname". With a nickname present, the method
        // returns false.
        if (StringUtils2.isEmpty(nickname)) {
            RouteRequest request = new RouteRequest.Builder()
                    .setUrl("/account/nick/edit")
                    .addParam("title", "设置昵称")
                    .addParam("nickName", ChildManager.getInstance().getChild().getNickName())
                    .setRequestCode(101)
                    .build();
            // Opens the nickname editor with request code 101 and returns what navigate reports.
            return Router.getInstance().navigate(asBaseActivity(), request);
        }
        return false;
    }

    @Override
    protected ViewGroup inflateBottomBar() {
        // With attachToRoot true, inflate returns the root, so barGroup is bottomBar itself with
        // the layout added inside it.
        ViewGroup barGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.live_bottom_bar, bottomBar, true);
        onlineCountView = (TextView) barGroup.findViewById(R.id.live_online_count);
        return barGroup;
    }

    @Override
    protected void refreshOnlineCount() {
        super.refreshOnlineCount();
        toggleMic();
    }

    @Override
    protected void updateMicIcons() {
        super.updateMicIcons();
        chatMicPortView.setVisibility(View.GONE);
        micIconLand.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Replaces whatever listener the base class set. Only the switch to landscape is logged to
        // analytics.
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
        // Adds the share buttons. Each call to initListeners adds another pair.
        showMicTimer();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // After the description tab is filled, the message still falls through to the base
            // handler below.
            case 11: {
                hideMicTimer();
                break;
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void enterPortrait() {
        super.enterPortrait();
        // The chat switch stays hidden in both orientations; enterLandscape does the same.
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
    }

    @Override
    protected void showLandTitleBar() {
        super.showLandTitleBar();
        ((ImageView)fullscreenView).setImageResource(R.drawable.video_dis_full_screen_pressed);
        fullscreenView.setVisibility(View.VISIBLE);
        landBarTitle.setVisibility(View.GONE);
        portFavoriteSwitch.setVisibility(View.GONE);
        landFavoriteSwitch.setVisibility(View.GONE);
        landLockSwitch.setVisibility(View.GONE);
        landBarMoreView.setVisibility(View.GONE);
        chatSwitchView.setVisibility(View.GONE);
    }

    @Override
    protected void initChatPager() {
        // Tab order matters: chat is index 0, whose title toggleMic rewrites, and the description
        // is index 1, which hideMicTimer casts.
        chatPagerAdapter = new TabPagerAdapter(asBaseActivity().getSupportFragmentManager(), TabPagerBuilder.with(asBaseActivity())
                .add("聊天室", ChatFragment.class)
                .add("课程介绍", EpisodeDescFragment.class)
                .build());
    }

    // Adds a share button to the portrait and landscape title bars
    private void showMicTimer() {
        // Both buttons share this listener, which opens the share dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportStudyTime();
            }
        };

        int height = UiUtils.dpToPx(30);
        ImageView share1 = new ImageView(getBaseContext());
        share1.setImageResource(R.drawable.video_bar_share);
        ImageView share2 = new ImageView(getBaseContext());
        share2.setImageResource(R.drawable.video_bar_share);

        // A 30dp square, right-aligned, vertically centered with an 8dp right margin. At a density
        // of 3 that is 90px with a 24px margin. The same params object is given to both buttons.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = UiUtils.dpToPx(8);
        titleBarPort.addView(share1, params);
        share1.setOnClickListener(onClickListener);
        titleBarLand.addView(share2, params);
        share2.setOnClickListener(onClickListener);
    }

    // Hands the episode and image url to the description tab and turns chat input off.
    private void hideMicTimer() {
        {
            // Page index 1 is the description tab added second in initChatPager. Moving it
            // breaks this cast.
            EpisodeDescFragment fragment = (EpisodeDescFragment) chatPagerAdapter.getFragment(1);
            // getFragment may return null, for example before the tab page exists; the episode is
            // then not delivered.
            if (fragment != null) {
                // If the tab's views are not bound yet, showEpisode buffers the data until the
                // content is ready.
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
        toggleMic();
    }

    @Override
    protected void resumeEngine() {
        super.resumeEngine();
        toggleMic();
    }

    @Override
    protected MicFragment getMicFragment() {
        // No mic fragment is created here, and updateMicIcons hides the mic views.
        return null;
    }

    // Resets tab 0's title to "chat room" and writes the online count into the bottom bar.
    private void toggleMic() {
        ((TextView)chatPortTabs.getTabAt(0)).setText("聊天室");

        // Without room info the count falls back to 0, so the text reads 0 people online.
        int totalWatchCount = roomInfo != null ? roomInfo.getOnlineUserCount() : 0;
        onlineCountView.setText(String.format("%s人在线", totalWatchCount));
    }

    private void reportStudyTime() {
        Bundle bundle = new Bundle();
        // The description image url goes to the share dialog under the key image_url_key.
        bundle.putString("image_url_key", episodeDescImgUrl);
        activityHelper.showDialog(EpisodeShareFragment.class, bundle);
    }
}
