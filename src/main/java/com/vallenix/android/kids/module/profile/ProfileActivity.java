/*
 * Shows the current child's profile, listening statistics and a list of entry rows, each opening a
 * web page or another route and logging an analytics event. onCreate starts three independent
 * requests: statistics fill four counters, a flag sets the course row's checked state, and link
 * info fills four URL fields, after which rows whose URL came back empty are hidden. The child's
 * nickname, age, getConstell value and avatar come from ChildManager and are redrawn whenever the
 * shared child view model publishes. The row click handlers read the link fields and ignore a row
 * while its URL is empty.
 */
package com.vallenix.android.kids.module.profile;

import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.UserStatistic;
import com.vallenix.android.kids.module.home.ChildViewModel;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.android.ui.bar.NavigationBar;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.data.ChildBean;

import unnamed.Analytics;
import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;
import unnamed.ChildManager;
import unnamed.NetworkUtils2;
import unnamed.PageTracker;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SharedViewModels;

@Route({"/kids/profile"})
public class ProfileActivity extends KidsActivity {

    // Filled by loadLinkInfo and read by the row click handlers; null until that request succeeds,
    // and openLink treats null the same as empty.
    private String orderLink;
    private String courseLink;
    private String incomeLink;
    private String distributeLink;

    @BindView(R.id.titleBar)
    BackAndFinishBar titleBar;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;

    @BindView(R.id.orderItemView)
    ProfileItemView orderItemView;

    @BindView(R.id.episodeItemView)
    ProfileItemView episodeItemView;

    @BindView(R.id.incomeItemView)
    ProfileItemView incomeItemView;

    @BindView(R.id.inviteItemView)
    ProfileItemView inviteItemView;

    @BindView(R.id.settingsItemView)
    ProfileItemView settingsItemView;

    @BindView(R.id.helpItemView)
    ProfileItemView helpItemView;

    @BindView(R.id.tvConstell)
    TextView tvConstell;

    @BindView(R.id.tvAge)
    TextView tvAge;

    @BindView(R.id.episodeCountView)
    TextView episodeCountView;

    @BindView(R.id.totalTimeView)
    TextView totalTimeView;

    @BindView(R.id.speakTimeCountView)
    TextView speakTimeCountView;

    @BindView(R.id.speakCountView)
    TextView speakCountView;

    @Override
    protected int getLayoutId() {
        return 2130968846;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three requests run concurrently and may finish in any order; each one changes
        // different views or view properties.
        loadUserStatistic();
        loadEpisodeEnabled();
        loadLinkInfo();
        initClickListeners();
        initChildInfo();
        Analytics.getInstance().onEvent(asBaseActivity(), "查看个人中心页面");
    }

    private void loadLinkInfo() {
        // subscribeOn moves the request to an io thread wherever it sits in the chain, and
        // observeOn delivers onSuccess and onComplete on the main thread, so these callbacks may
        // touch views.
        ApiServiceProvider.getLinkInfoApi().getLinkInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<LinkInfo>>() {
                    @Override
                    public void onSuccess(BaseRsp<LinkInfo> rsp) {
                        super.onSuccess(rsp);
                        LinkInfo linkInfo = rsp.getData();
                        if (linkInfo != null) {
                            orderLink = linkInfo.getMyOrderLink();
                            courseLink = linkInfo.getMyCourseLink();
                            incomeLink = linkInfo.getMyIncomeLink();
                            distributeLink = linkInfo.getDistributeLink();
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs only after the stream completes; an error ends it without
                        // onComplete, leaving every row visible while its empty link makes taps do
                        // nothing.
                        hideEmptyItems();

                    }
                });

    }

    private void loadUserStatistic() {
        ApiServiceProvider.getUserStatisticApi().getUserStatistic()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<UserStatistic>>() {
                    @Override
                    public void onSuccess(BaseRsp<UserStatistic> rsp) {
                        super.onSuccess(rsp);
                        UserStatistic userStatistic = rsp.getData();
                        if (userStatistic != null) {
                            showStatistic(userStatistic);
                        }
                    }
                });
    }

    private void loadEpisodeEnabled() {
        ApiServiceProvider.getChildApi().fetchEpisodeEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<Boolean>>() {
                    @Override
                    public void onSuccess(BaseRsp<Boolean> rsp) {
                        super.onSuccess(rsp);
                        // The Boolean is unboxed into the boolean parameter, so a response with
                        // null data leaves the row as it is.
                        Boolean enabled = rsp.getData();
                        if (enabled != null) {
                            showEpisodeEnabled(enabled);
                        }
                    }
                });
    }

    private void initClickListeners() {
        // The right-side text is the edit entry; its listener opens the user edit route with the
        // current child.
        titleBar.setRightTextVisible(true);
        ((TextView) titleBar.getRightView()).setTextColor(getResources().getColorStateList(2131624315));
        titleBar.setRightText("编辑");
        titleBar.setListener(new NavigationBar.DefaultListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                openUserEdit();
                Analytics.getInstance().onEvent(asBaseActivity(), "点击编辑");
            }
        });
        orderItemView.setOnClickListener((view -> {
            openLink(orderLink, getString(2131296913));
            Analytics.getInstance().onEvent(asBaseActivity(), "点击我的订单");
        }));
        episodeItemView.setOnClickListener((view -> {
            openLink(courseLink, getString(2131296910));
            Analytics.getInstance().onEvent(asBaseActivity(), "点击我的课程");
        }));
        incomeItemView.setOnClickListener((view -> {
            openLink(incomeLink, getString(2131296911));
            Analytics.getInstance().onEvent(asBaseActivity(), "点击我的收入");
        }));
        inviteItemView.setOnClickListener((view -> {
            // The invite row alone opens the browser with non-black status bar text and an
            // explicit status bar color.
            openLinkWithLightStatusBar(distributeLink, getString(2131296912));
            Analytics.getInstance().onEvent(asBaseActivity(), "点击邀请有奖");
        }));
        settingsItemView.setOnClickListener((view -> {
            // Settings and help do not depend on link info, so these two rows are never hidden.
            Router.getInstance().open(this, "/kids/settings");
            Analytics.getInstance().onEvent(asBaseActivity(), "点击设置");
        }));
        helpItemView.setOnClickListener((view -> {
            Router.getInstance().open(this, "/kids/help");
            Analytics.getInstance().onEvent(asBaseActivity(), "点击帮助和反馈");
        }));
    }

    private void hideEmptyItems() {
        // Rows are only ever hidden here, never shown again, so nothing later on this screen can
        // bring them back.
        if (StringUtils.isEmpty(orderLink)) {
            orderItemView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(courseLink)) {
            episodeItemView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(incomeLink)) {
            incomeItemView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(distributeLink)) {
            inviteItemView.setVisibility(View.GONE);
        }
    }

    private void initChildInfo() {
        refreshChildInfo();

        String uid = NetworkUtils2.getInstance().getUserId();
        // The observer is tied to this activity's lifecycle; it ignores the emitted list and
        // rereads the current child from ChildManager.
        SharedViewModels.getInstance().get(uid, ChildViewModel.class).getChildData().observe(this, childBeans -> refreshChildInfo());
    }

    private void refreshChildInfo() {
        ChildBean child = ChildManager.getInstance().getCurrentChild();
        // With no current child the header keeps whatever it already showed.
        if (child == null) {
            return;
        }
        tvName.setText(child.getNickName());
        tvAge.setText(child.getAge());
        tvConstell.setText(child.getConstell());
        // Glide.with(view) ties this load to the lifecycle of the view's host.
        Glide.with(avatarImageView).load(child.getAvatar()).into(avatarImageView);
    }

    private void showStatistic(UserStatistic userStatistic) {
        // Appending "" turns each value into a String, so setText shows the number instead of
        // treating an int as a resource id.
        episodeCountView.setText(userStatistic.getLessonCount() + "");
        totalTimeView.setText(userStatistic.getListenTime() + "");
        speakTimeCountView.setText(userStatistic.getSpeakTime() + "");
        speakCountView.setText(userStatistic.getSpeakSentenceCount() + "");
    }

    // Only the checked state changes here; the row's visibility is left to hideEmptyItems.
    private void showEpisodeEnabled(boolean enabled) {

        episodeItemView.setChecked(enabled);
    }


    private void openUserEdit() {
        // child may be null here; it is passed to the edit route as is.
        ChildBean child = ChildManager.getInstance().getCurrentChild();
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/userEdit")
                .addParam("child", child)
                .addParam("from", "/kids/profile")
                .build();
        Router.getInstance().navigate(this, request);
    }

    private void openLink(String url, String title) {
        // A null or empty URL, as before link info arrives or after a failed load, makes the tap
        // do nothing.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        PageTracker.recordLink(this, url);
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/browser")
                .addParam("url", url)
                .addParam("title", title)
                .build();
        Router.getInstance().navigate(this, request);
    }

    private void openLinkWithLightStatusBar(String url, String title) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        PageTracker.recordLink(this, url);
        // Same as openLink, plus two browser parameters: statusBarTxtBlack false and a status bar
        // background color resource.
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/browser")
                .addParam("url", url)
                .addParam("title", title)
                .addParam("statusBarTxtBlack", false)
                .addParam("statusBarBgColorId", 2131624277)
                .build();
        Router.getInstance().navigate(this, request);
    }

}
