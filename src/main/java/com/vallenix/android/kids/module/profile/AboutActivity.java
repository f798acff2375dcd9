/*
 * Shows the about screen, writes a fixed version string into versionView, and opens the rating
 * dialog when the score row is tapped, logging an analytics event for that tap.
 */
package com.vallenix.android.kids.module.profile;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.kids.R;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import unnamed.Analytics;

@Route("/about")
public class AboutActivity extends KidsActivity {

    @BindView(R.id.scoreItemView)
    ProfileItemView scoreItemView;

    @BindView(R.id.versionView)
    TextView versionView;

    @Override
    protected int getLayoutId() {
        return 2130968603;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // versionView is used right after super.onCreate, so it must already be bound by the time
        // that call returns.
        versionView.setText("v1.0.5");
    }

    @OnClick
    public void showMarketDialog() {
        activityHelper.showDialog(RateDialogFragment.class);
        Analytics.getInstance().onEvent(asBaseActivity(), "点击给我们评分");
    }

}
