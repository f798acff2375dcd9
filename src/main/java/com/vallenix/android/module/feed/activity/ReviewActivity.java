/*
 * Shows a paged list of articles waiting for review, with in-place audio playback from
 * BaseAudioActivity. onCreate wires the list and loads the first page. Each later page is
 * requested by the load-more listener, keyed on the update time of the last article held. Results
 * from ArticlePreviewListApi are appended to the shared articles list, and refreshView pushes that
 * list into the adapter or shows the empty view. A click either toggles audio for type-4 audio
 * articles or routes to the article's content URL.
 */
package com.vallenix.android.module.feed.activity;

import unnamed.R;



import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArticleListAdapter;
import unnamed.ArticlePreviewListApi;
import unnamed.AudioPlayerManager;
import unnamed.CollectionUtils;
import unnamed.NetworkException;
import unnamed.HttpStatusException;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

@Route("/article/review/list")
public class ReviewActivity extends BaseAudioActivity {

    @BindView(R.id.title_bar)
    BackBar titleBar;
    @BindView(R.id.feed_review_container)
    RelativeLayout container;
    @BindView(R.id.feed_review_list)
    ListViewWithLoadMore listView;
    private ArticleListAdapter adapter;
    private List<Article> articles = new ArrayList<Article>();
    /**
     * Page size for every request, both the first page and each load-more.
     */
    private static int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and its adapter must exist before loadFirstPage, because the response callback
        // writes into the adapter.
        setupListView();
        loadFirstPage();
    }

    @Override
    protected RelativeLayout getAudioContainer() {
        return container;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feed_review_activity;
    }

    private void setupListView() {
        adapter = new ArticleListAdapter(this);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnLoadMoreListener(new ListViewWithLoadMore.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The loading flag set here is cleared again in the request's onFinish.
                listView.setLoading(true);
                if (articles.size() > 0) {
                    // The update time of the last article acts as the cursor: with 15 articles
                    // loaded, the next request passes the 15th article's update time as offset and
                    // asks for 15 more.
                    loadArticles(articles.get(articles.size() - 1).getUpdateTime(), pageSize);
                } else {
                    loadArticles(0, pageSize);
                }
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Clicks at a position past the adapter's count are ignored before getItem is
                // called.
                if (position >= listView.getCount()) {
                    return;
                }
                Article article = (Article) adapter.getItem(position);
                // articles of content type 4 with audio are played in place
                if (4 == article.getContentType() && article.getAudio() != null) {
                    // A click on the article that is already current toggles between pause and
                    // resume, and any other audio article starts playing. refreshAudioView then
                    // redraws the audio controls.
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
                    // Non-audio articles open through the router, carrying the article object and
                    // its content URL as both the target and the "uri" parameter.
                    Router.getInstance().navigate(asBaseActivity(),
                            new RouteRequest.Builder()
                                    .setUrl(article.getContentURL())
                                    .addParam("article", article)
                                    .addParam("uri", article.getContentURL())
                                    .build()
                    );
                }
            }
        });
    }

    private void loadFirstPage() {
        loadArticles(0, pageSize);
    }

    private void loadArticles(long offset, int length) {
        new ArticlePreviewListApi(offset, length) {
            @Override
            public void onSuccess(Object data) {
                onArticlesLoaded((List<Article>) data);
            }

            protected void onArticlesLoaded(List<Article> result) {
                // Passes the result to the base onSuccess before the list is updated.
                super.onSuccess(result);
                if (result != null) {
                    // Results go through replaceWithPlaying before they are appended, so pages
                    // accumulate in articles across load-more calls.
                    articles.addAll(replaceWithPlaying(result));
                }
                // An empty or null page marks the list as having no more data, which stops further
                // load-more requests.
                if (CollectionUtils.isEmpty(result)) {
                    listView.setNoMoreData();
                }
                refreshView();
            }

            @Override
            public void onFailed(NetworkException e) {
                // A 403 shows a permission toast and closes the activity. Every other failure
                // falls through to the base handling.
                if (e instanceof HttpStatusException && ((HttpStatusException) e).getStatusCode() == 403) {
                    UiUtils.showToast("你没有权限");
                    finish();
                } else {
                    super.onFailed(e);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.setLoading(false);
            }
        }.call(this);
    }

    private void refreshView() {
        // With nothing loaded, the list is marked as finished and a message says there are no
        // articles to review. Otherwise the whole accumulated list is handed to the adapter again
        // and redrawn.
        if (articles.size() == 0) {
            listView.setNoMoreData();
            UiUtils.showEmptyView(container, "没有需要审核的文章，可以下班了");
        } else {
            UiUtils.hideEmptyView(container);
            adapter.setItems(articles);
            adapter.notifyDataSetChanged();
        }
    }
}
