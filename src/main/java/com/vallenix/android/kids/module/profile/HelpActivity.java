/*
 * Offers two entries: one opens the feedback screen route, the other opens a customer-service chat
 * for the current user after passing the selected child's avatar to the chat library. Each tap
 * also logs an analytics event. The chat entry's click is wired by the generated binding, while
 * the feedback entry's listener is set in onCreate.
 */
package com.vallenix.android.kids.module.profile;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.easemob.helpdeskdemo.logic.EasemobLogic;
import com.easemob.helpdeskdemo.ui.ChatActivity;
import com.vallenix.android.kids.R;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import unnamed.Analytics;
import unnamed.ChildManager;
import unnamed.NetworkUtils2;
import unnamed.RouteRequest;
import unnamed.Router;

@Route({"/kids/help"})
public class HelpActivity extends KidsActivity {

    @BindView(R.id.kefuItemView)
    ViewGroup kefuItemView;

    @BindView(R.id.feedbackItemView)
    ViewGroup feedbackItemView;

    @Override
    protected int getLayoutId() {
        return 2130968739;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFeedbackItem();

    }

    private void initFeedbackItem() {

        // Set by hand because the binding attaches a listener only to kefuItemView.
        feedbackItemView.setOnClickListener((view -> {
            Router.getInstance().open(asBaseActivity(), "/kids/feedback");
            Analytics.getInstance().onEvent(asBaseActivity(), "点击问题反馈");
        }));
    }

    @OnClick
    public void toKefu() {
        // ChildManager may hold no current child; its avatar is read only when one is selected.
        // The avatar is set before the chat route opens.
        if (ChildManager.getInstance().getCurrentChild() != null) {
            EasemobLogic.getInstance().setCurrUserAvatar(ChildManager.getInstance().getCurrentChild().getAvatar());
        }

        Router.getInstance().navigate(asBaseActivity(), new RouteRequest.Builder()
                .setUrl("/kefu/chat")
                .addParam("kefuName", "kefu_account_placeholder")
                .addParam("user", new ChatActivity.User(NetworkUtils2.getInstance().getUserId(), NetworkUtils2.getInstance().getUserId(), NetworkUtils2.getInstance().getToken()))
                .build());
        Analytics.getInstance().onEvent(asBaseActivity(), "点击客服");
    }
}
