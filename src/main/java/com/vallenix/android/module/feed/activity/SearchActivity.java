/*
 * Searches articles by a typed query and lists the matches, with in-place audio playback from
 * BaseAudioActivity. onCreate wires the list click handler and the SearchView listener. Each
 * search shows a loading dialog, calls ArticleSearchApi, and on a result replaces the adapter
 * contents, or shows an empty or failure message in the container. The dialog is dismissed in
 * onFinish. The status bar uses a search-specific color with light mode from API 23 (M) on.
 */
package com.vallenix.android.module.feed.activity;

import unnamed.R;



import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.view.SearchView;
import com.vallenix.android.router.annotation.Route;

import java.util.List;

import unnamed.Analytics;
import unnamed.ArticleActionRecorder;
import unnamed.ArticleListAdapter;
import unnamed.ArticleSearchApi;
import unnamed.AudioPlayerManager;
import unnamed.NetworkException;
import unnamed.RouteRequest;
import unnamed.Router;
import com.jaeger.library.StatusBarUtil;
import unnamed.UiUtils;

@Route("/article/search")
public class SearchActivity extends BaseAudioActivity {

    @BindView(R.id.article_search_bar)
    SearchView searchView;
    @BindView(R.id.article_search_container)
    RelativeLayout container;
    @BindView(R.id.article_search_list)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setDivider(null);
        // This one adapter serves both the click handler and every search result.
        adapter = new ArticleListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (position >= listView.getCount()) {
                    return;
                }
                // The view is recorded before branching, so both audio clicks and navigations are
                // counted.
                Article article = adapter.getItem(position);
                ArticleActionRecorder.getInstance().recordView(article);
                // articles of content type 4 with audio are played in place
                if (4 == article.getContentType() && article.getAudio() != null) {
                    // Clicking the current article toggles between pause and resume, and any other
                    // audio article starts playing. The audio view is then redrawn.
                    if (AudioPlayerManager.getInstance().isCurrentArticle(article)) {
                        if (AudioPlayerManager.getInstance().isPlaying()) {
                            AudioPlayerManager.getInstance().pause();
                        } else {
                            AudioPlayerManager.getInstance().resume();
                        }
                    } else {
                        AudioPlayerManager.getInstance().play(article);
                    }
                    refreshAudioView();
                } else {
                    // Other articles open at their content URL, with the article passed as a
                    // parameter.
                    Router.getInstance().navigate(asBaseActivity(),
                            new RouteRequest.Builder()
                                    .setUrl(article.getContentURL())
                                    .addParam("article", article)
                                    .build()
                    );
                }
            }
        });
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void onSearch(String text) {
                search(text);
                // The analytics event is logged right after the request starts, without waiting
                // for its result.
                Analytics.getInstance().logEvent("search-click", "", "");
            }

            @Override
            public void onSearchClick() {
                // The search bar's own click is handled as a back press.
                onBackPressed();
            }
        });
    }

    @Override
    protected RelativeLayout getAudioContainer() {
        return container;
    }

    @Override
    protected int getStatusBarColorId() {
        // From API 23 (M) on, the search background color is used. Older versions get the light
        // gray default instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return R.color.search_bg;
        } else {
            return R.color.gray_light_default;
        }
    }

    @Override
    protected void applyStatusBarColor() {
        super.applyStatusBarColor();
        // Light mode is applied after the base color so that the status bar icons turn dark over
        // the light color.
        StatusBarUtil.setLightMode(this);
    }

    private void search(final String text) {
        // The dialog shown here is dismissed only in onFinish.
        activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        new ArticleSearchApi(text) {
            @Override
            public void onSuccess(Object data) {
                onArticlesLoaded((List<Article>) data);
            }

            protected void onArticlesLoaded(List<Article> result) {
                super.onSuccess(result);
                if (result.size() > 0) {
                    List<Article> articles = replaceWithPlaying(result);
                    // Clearing before adding means each search replaces the previous results
                    // instead of appending to them.
                    adapter.clearData();
                    adapter.addItems(articles);
                    adapter.notifyDataSetChanged();
                    UiUtils.hideEmptyView(container);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                    // The template's opening quote comes before the query, so indexOf finds it
                    // even if the query contains one. For the query "abc", the quote is at index
                    // 5, and characters 6 to 9 are colored, which covers exactly the query.
                    String emptyStr = String.format("没有找到与“%s”相关的题目", text);
                    SpannableString ss = new SpannableString(emptyStr);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)),
                            emptyStr.indexOf("“") + 1, emptyStr.indexOf("“") + 1 + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UiUtils.showEmptyView(container, ss, false);
                }
            }

            @Override
            public void onFailed(NetworkException e) {
                super.onFailed(e);
                // On failure the list is hidden and a generic load-failure message is shown in its
                // place.
                listView.setVisibility(View.GONE);
                UiUtils.showEmptyView(container, getString(R.string.load_data_fail), false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
            }
        }.call(this.asBaseActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feed_search_activity;
    }
}
