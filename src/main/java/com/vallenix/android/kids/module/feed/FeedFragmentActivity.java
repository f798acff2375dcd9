/*
 * Hosts one list fragment, chosen by the feedGroupLaunchPos request parameter, and gives the title
 * bar a matching title. onCreate runs the base setup first, then picks the title and fragment and
 * hands the fragment to addFragment, which places it in fragment_container.
 */
package com.vallenix.android.kids.module.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.episode.EpisodesFragment;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.expert.courses.ExpertCoursesFragment;

/**
 * 按 feedGroupLaunchPos 选择展示 Fragment 的容器页
 */
@Route(value = "/kids/feed/group/list")
public class FeedFragmentActivity extends KidsActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Selects the page content: 0 shows expert courses, 1 shows videos, and any other value shows
     * the feed list.
     */
    @RequestParam
    int feedGroupLaunchPos;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 0 or 1 falls through to default; a value of 5, for example, shows
        // FeedsFragment with the feed_title string.
        switch (feedGroupLaunchPos){
            case 0 :
                titleBar.setTitleResId(R.string.expert_course);
                addFragment(new ExpertCoursesFragment());
                break;
            case 1 :
                titleBar.setTitleResId(R.string.feed_video);
                addFragment(new EpisodesFragment());
                break;
            default:
                titleBar.setTitleResId(R.string.feed_title);
                addFragment(new FeedsFragment());
                break;
        }
    }

    /**
     * Adds the fragment unless the container already holds a restored one. commitAllowingStateLoss lets the commit run
     * even after state was saved.
     */
    private void addFragment(BaseFragment fragment) {
        // The title is set before this call on every create, so after a restore the title is set
        // again even though no new fragment is added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }
}
