/*
 * Fills a child-account profile screen. Logged-in users see the child's name, age, avatar and
 * listening statistics, and tourists see a login prompt instead. onActivityCreated starts three
 * independent server requests, wires the click handlers, and repeats the account-dependent steps
 * each time the login state emits. Replies are handled on the main thread, and the stored links
 * decide both which menu rows are visible and which web page some rows open. Most row clicks first
 * pass a NetworkStateHelper intercept check, then navigate and record an analytics event.
 */
package com.vallenix.android.kids.module.profile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.easemob.helpdeskdemo.logic.EasemobLogic;
import com.easemob.helpdeskdemo.ui.ChatActivity;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.app.data.UserStatistic;
import com.vallenix.android.kids.module.home.ChildViewModel;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.kids.common.data.ChildBean;
import com.vallenix.kids.common.tourist.LoginStateViewModel;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.ApiServiceProvider;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ApiObserver;
import unnamed.SharedViewModels;
import unnamed.ChildManager;
import unnamed.NetworkStateHelper;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.NetworkUtils2;

/**
 * 我的
 *
 */
public class ProfileFragment extends BaseFragment {
    @BindView(unnamed.R.id.tv_name)
    TextView tvName;
    @BindView(unnamed.R.id.img_photo)
    ImageView avatarImageView;
    @BindView(unnamed.R.id.tv_age)
    TextView tvAge;
    @BindView(unnamed.R.id.tv_constell)
    TextView tvConstell;
    /**
     * updateItemVisibility hides order, episode, income, invite and workbench rows whose link is
     * empty; settings and help rows are never hidden by it.
     */
    @BindView(unnamed.R.id.my_order)
    ProfileItemView orderItemView;
    @BindView(unnamed.R.id.my_episode)
    ProfileItemView episodeItemView;
    @BindView(unnamed.R.id.my_income)
    ProfileItemView incomeItemView;
    @BindView(unnamed.R.id.my_invite)
    ProfileItemView inviteItemView;
    @BindView(unnamed.R.id.settings)
    ProfileItemView settingsItemView;
    @BindView(unnamed.R.id.help)
    ProfileItemView helpItemView;
    @BindView(unnamed.R.id.work_bench)
    ProfileItemView workBenchView;
    /**
     * Filled only by showStatistics, which is reached only for non-tourist users.
     */
    @BindView(unnamed.R.id.tv_my_episode)
    TextView episodeCountView;
    @BindView(unnamed.R.id.tv_total_time)
    TextView totalTimeView;
    @BindView(unnamed.R.id.tv_speak_time)
    TextView speakTimeCountView;
    @BindView(unnamed.R.id.tv_speak)
    TextView speakCountView;
    @BindView(unnamed.R.id.btn_online_service)
    View onlineServiceBtn;

    @BindView(unnamed.R.id.tourist_login)
    ImageView touristLogin;
    @BindView(unnamed.R.id.title_bar)
    TitleBar titleBar;
    @BindView(unnamed.R.id.tourist_layout)
    LinearLayout touristLayout;
    @BindView(unnamed.R.id.user_layout)
    LinearLayout userLayout;
    @BindView(unnamed.R.id.statistics_layout)
    LinearLayout statisticsLayout;

    /**
     * Null until a LinkInfo reply carries data. An empty value hides its row in
     * updateItemVisibility; courseLink and workBenchLink only steer visibility, because their rows
     * open fixed routes.
     */
    private String orderLink;
    private String courseLink;
    private String incomeLink;
    private String distributeLink;
    private String workBenchLink;

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        // The view is not attached to container here, since the fragment framework adds the
        // returned view itself.
        return inflater.inflate(2130968982, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These steps run once at start; initClickListeners and loadChild are not repeated,
        // because their listeners and observer stay registered.
        loadStatistics();
        loadEpisodeEnabled();
        loadLinks();
        initClickListeners();
        loadChild();
        updateLoginViews();
        LoginStateViewModel loginStateViewModel = LoginStateViewModel.getInstance();
        // With the fragment as lifecycle owner, the observer is removed when the fragment is
        // destroyed. Each login change re-evaluates tourist mode and refetches the data that
        // depends on the account.
        loginStateViewModel.getLoginState().observe(this, loginState -> {
            updateLoginViews();
            loadStatistics();
            loadEpisodeEnabled();
            loadLinks();
        });

        Analytics.getInstance().track(getActivity(), "查看个人中心页面");
    }

    private void updateLoginViews() {
        // One flag drives three layouts: tourists see only the tourist layout, and others see the
        // user and statistics layouts.
        boolean isTourist = NetworkStateHelper.getInstance().isTourist();
        touristLayout.setVisibility(isTourist ? View.VISIBLE : View.GONE);
        userLayout.setVisibility(isTourist ? View.GONE : View.VISIBLE);
        statisticsLayout.setVisibility(isTourist ? View.GONE : View.VISIBLE);
        if (!isTourist) {
            updateChildInfo();
        }
        // The listener is replaced on every call. It opens login with a source label read from a
        // string resource.
        touristLogin.setOnClickListener(v -> {
            String from = v.getContext().getString(2131296844);
            NetworkStateHelper.getInstance().jumpToLogin(getActivity(), 0, from);
        });
    }

    private void loadLinks() {
        // subscribeOn affects the upstream wherever it sits in the chain, so the request runs on
        // an io thread while callbacks run on the main thread, where fields and views may be
        // touched.
        ApiServiceProvider.getLinkInfoApi().getLinkInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<LinkInfo>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<LinkInfo> linkInfoBaseRsp) {
                        super.onSuccess(linkInfoBaseRsp);
                        LinkInfo linkInfo = linkInfoBaseRsp.getData();
                        // A reply without data leaves the previously stored links in place.
                        if (linkInfo != null) {
                            orderLink = linkInfo.getMyOrderLink();
                            courseLink = linkInfo.getMyCourseLink();
                            incomeLink = linkInfo.getMyIncomeLink();
                            distributeLink = linkInfo.getDistributeLink();
                            workBenchLink = linkInfo.getMyWorkBench();
                        }
                    }

                    @Override
                    public void onFinally() {
                        super.onFinally();
                        // Refreshing here rather than in onSuccess keeps visibility tied to the
                        // stored links even when the reply had no data. For example, a first reply
                        // with null data turns all five linked rows GONE.
                        updateItemVisibility();
                    }
                });
    }

    private void loadStatistics() {
        boolean isTourist = NetworkStateHelper.getInstance().isTourist();
        // Tourists trigger no request, so the statistics views keep their last values while their
        // layout is hidden.
        if (!isTourist) {
            ApiServiceProvider.getUserStatisticApi().getUserStatistic()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<BaseRsp<UserStatistic>>(this) {
                        @Override
                        public void onSuccess(BaseRsp<UserStatistic> rsp) {
                            super.onSuccess(rsp);
                            UserStatistic stat = rsp.getData();
                            if (stat != null) {
                                showStatistics(stat);
                            }
                        }
                    });
        }
    }

    private void loadEpisodeEnabled() {
        ApiServiceProvider.getChildApi().fetchEpisodeEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<Boolean>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<Boolean> data) {
                        super.onSuccess(data);
                        // The null check keeps an absent value from being unboxed into the
                        // primitive parameter, which would throw NullPointerException.
                        if (data.getData() != null) {
                            setEpisodeEnabled(data.getData());
                        }
                    }
                });

    }

    private void initClickListeners() {
        titleBar.setBackable(false);
        titleBar.setRightText("编辑");
        titleBar.setListener(new TitleBar.DefaultCallback() {
            @Override
            public void onRightClick() {
                // The navigation and its analytics event happen only when intercept returns false.
                if (!NetworkStateHelper.getInstance().intercept(getActivity(), 0)) {
                    super.onRightClick();
                    openEditProfile();
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("用户行为", "点击编辑");
                    Analytics.getInstance().track(getActivity(), "个人中心点击行为", paramsMap);
                }
            }
        });
        // Each row handler below follows one pattern: intercept check, open a destination, then
        // track the click under a fixed event name with one behavior parameter.
        orderItemView.setOnClickListener(v -> {
            if (!NetworkStateHelper.getInstance().intercept(getActivity(), 0)) {
                // If orderLink is still empty, openWebLink does nothing, but the click is tracked
                // anyway.
                openWebLink(orderLink, getString(2131296998));
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("用户行为", "点击我的订单");
                Analytics.getInstance().track(getActivity(), "个人中心点击行为", paramsMap);
            }
        });
        episodeItemView.setOnClickListener(v -> {
            if (!NetworkStateHelper.getInstance().intercept(getActivity(), 0)) {
                // This opens a fixed route; courseLink is not used here.
                Router.getInstance().open(getActivity(), "/kids/my/lectures");
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("用户行为", "点击我的课程");
                Analytics.getInstance().track(getActivity(), "个人中心点击行为", paramsMap);
            }
        });
        incomeItemView.setOnClickListener(v -> {
            if (!NetworkStateHelper.getInstance().intercept(getActivity(), 0)) {
                openWebLink(incomeLink, getString(2131296996));
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("用户行为", "点击我的收入");
                Analytics.getInstance().track(getActivity(), "个人中心点击行为", paramsMap);
            }
        });
        inviteItemView.setOnClickListener(v -> {
            if (!NetworkStateHelper.getInstance().intercept(getActivity(), 0)) {
                openInviteLink(distributeLink, getString(2131296997));
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("用户行为", "点击邀请有奖");
                Analytics.getInstance().track(getActivity(), "个人中心点击行为", paramsMap);
            }
        });
        // This is the one row opened without the intercept check.
        settingsItemView.setOnClickListener(v -> {
            Router.getInstance().open(getActivity(), "/kids/settings");
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("用户行为", "点击设置");
            Analytics.getInstance().track(getActivity(), "个人中心点击行为", paramsMap);
        });
        helpItemView.setOnClickListener(v -> {
            if (!NetworkStateHelper.getInstance().intercept(getActivity(), 0)) {
                Router.getInstance().open(getActivity(), "/kids/help");
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("用户行为", "点击帮助和反馈");
                Analytics.getInstance().track(getActivity(), "个人中心点击行为", paramsMap);
            }
        });
        onlineServiceBtn.setOnClickListener(v -> {
            // This event is recorded before the intercept check, so blocked taps count too.
            // openOnlineService records a second event when it proceeds.
            Analytics.getInstance().track(getActivity(), "客服按钮点击");
            if (!NetworkStateHelper.getInstance().intercept(getActivity(), 0)) {
                openOnlineService();
            }
        });
        workBenchView.setOnClickListener(v -> {
            if (!NetworkStateHelper.getInstance().intercept(getActivity(), 0)) {
                // Here the event is tracked before navigating, and workBenchLink is not passed to
                // the route.
                Analytics.getInstance().track(getActivity(), "我的工作台点击");
                Router.getInstance().open(getActivity(), "/kids/workbench");
            }
        });
    }

    private void openOnlineService() {
        ChildBean child = ChildManager.getInstance().getChild();
        // Without a child, no avatar is set here.
        if (child != null) {
            EasemobLogic.getInstance().setCurrUserAvatar(child.getAvatar());
        }
        // The current user id fills both of the first two arguments of the chat user, with the
        // session token third.
        Router.getInstance().open(getActivity(), new RouteRequest.RouteRequestBuilder()
                .path("/kefu/chat")
                .param("kefuName", "YOUR_KEFU_ACCOUNT")
                .param("user", new ChatActivity.User(NetworkUtils2.getInstance().getUserId(),
                        NetworkUtils2.getInstance().getUserId(), NetworkUtils2.getInstance().getToken()))
                .build());

        Analytics.getInstance().track(getActivity(), "点击客服");

    }

    private void updateItemVisibility() {
        // StringUtils.isEmpty treats both null and zero-length strings as empty. For example, a
        // null orderLink gives GONE and any non-empty value gives VISIBLE.
        orderItemView.setVisibility(StringUtils.isEmpty(orderLink) ? View.GONE : View.VISIBLE);
        episodeItemView.setVisibility(StringUtils.isEmpty(courseLink) ? View.GONE : View.VISIBLE);
        incomeItemView.setVisibility(StringUtils.isEmpty(incomeLink) ? View.GONE : View.VISIBLE);
        inviteItemView.setVisibility(StringUtils.isEmpty(distributeLink) ? View.GONE : View.VISIBLE);
        workBenchView.setVisibility(StringUtils.isEmpty(workBenchLink) ? View.GONE : View.VISIBLE);
    }


    private void loadChild() {
        updateChildInfo();
        // The model is fetched by the current user id. Its observer ignores the emitted bean and
        // rereads ChildManager, so the displayed child always comes from that one source.
        ChildViewModel childViewModel = SharedViewModels.getInstance()
                .get(NetworkUtils2.getInstance().getUserId(), ChildViewModel.class);
        childViewModel.getLiveData().observe(this, childBean -> updateChildInfo());
    }

    private void updateChildInfo() {
        ChildBean childBean = ChildManager.getInstance().getChild();
        // With no child, the previous texts and avatar stay as they were.
        if (childBean != null) {
            tvName.setText(childBean.getNickName());
            tvAge.setText(childBean.getAge());
            tvConstell.setText(childBean.getConstell());
            // Glide.with(view) ties the request to the view's lifecycle. The placeholder shows
            // while the image loads, and CircleCrop clips the result to a circle.
            Glide.with(avatarImageView).load(childBean.getAvatar())
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation(new CircleCrop()))
                            .placeholder(2130838108))
                    .into(avatarImageView);
        }
    }

    private void showStatistics(UserStatistic stat) {
        // Concatenating with a string turns each value into text, so setText takes a CharSequence
        // and never treats a number as a resource id.
        episodeCountView.setText("" + stat.getLessonCount());
        totalTimeView.setText("" + stat.getListenTime());
        speakTimeCountView.setText("" + stat.getSpeakTime());
        speakCountView.setText("" + stat.getSpeakSentenceCount());
    }

    private void setEpisodeEnabled(boolean enabled) {
        // This is the only place the episode row's enabled state is set, and only from a non-null
        // server reply.
        episodeItemView.setEpisodeEnabled(enabled);
    }

    private void openEditProfile() {
        ChildBean child = ChildManager.getInstance().getChild();
        // child may be null and is passed to the edit route as it is.
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/userEdit")
                .param("child", child)
                .param("from", "/kids/profile")
                .build();
        Router.getInstance().open(getActivity(), request);
    }

    private void openWebLink(String url, String title) {
        // An empty or null url makes the click a no-op.
        if (!StringUtils.isEmpty(url)) {
            RouteRequest request = new RouteRequest.RouteRequestBuilder()
                    .path("/browser")
                    .param("url", url)
                    .param("title", title)
                    .build();
            Router.getInstance().open(getActivity(), request);
        }
    }

    private void openInviteLink(String url, String title) {
        // This is the same routing as openWebLink: an empty url opens nothing, otherwise the
        // browser route gets the url and title.
        if (!StringUtils.isEmpty(url)) {
            RouteRequest request = new RouteRequest.RouteRequestBuilder()
                    .path("/browser")
                    .param("url", url)
                    .param("title", title)
                    .build();
            Router.getInstance().open(getActivity(), request);
        }
    }
}
