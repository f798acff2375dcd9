/*
 * Lists the user's favorite articles twenty at a time, paging by favorite time, and lets them be
 * opened or, in edit mode, selected and removed in one batch request. The favorites list is the
 * single source given to the adapter. Selection lives on each Article's selected flag, and
 * updateEditBar recounts it into selectedCount, which the select-all and delete handlers read.
 * Opening an article uses request code 10, and onActivityResult drops an article that
 * DetailActivity reports as no longer a favorite.
 */
package com.vallenix.android.module.feed.activity;

import unnamed.R;



import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.android.ui.bar.NavigationBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ArticleActionRecorder;
import unnamed.ArticleFavoriteListApi;
import unnamed.ArticleListAdapter;
import unnamed.Analytics;
import unnamed.BatchUnfavoriteApi;
import unnamed.NetworkException;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.UiUtils;

@Route("/article/favorite/list")
public class FavoriteActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    BackAndFinishBar titleBar;
    @BindView(R.id.main_container)
    ViewGroup container;
    @BindView(R.id.list_view)
    ListViewWithLoadMore listView;
    ArticleListAdapter adapter;
    @BindView(R.id.edit_delete_bar)
    ViewGroup editBar;
    @BindView(R.id.edit_delete_select)
    TextView selectView;
    @BindView(R.id.edit_delete_btn)
    TextView deleteView;

    /**
     * A copy-on-write list lets the loops below remove articles while iterating, since each
     * for-each walks a snapshot taken when it starts.
     */
    List<Article> favorites = new CopyOnWriteArrayList<>();
    boolean editMode = false;
    /**
     * Recounted only while edit mode is on; outside edit mode it keeps its last value.
     */
    int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        // A begin time of 0 requests the first page.
        loadFavorites(0L);

        Analytics.getInstance().logEvent("news-list", "", "");      // 收藏列表
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 收藏状态变化
         */
        if (resultCode == Activity.RESULT_OK && data != null) {
            // requestCode is not checked, so any OK result that carries data is handled; only the
            // first article with the matching id is removed.
            String id = data.getStringExtra("article.id");
            // A missing status extra defaults to true, which leaves the list untouched.
            boolean favorite = data.getBooleanExtra("article.favorite.status", true);
            if (!favorite) {
                for (Article article : favorites) {
                    if (article.getId().equals(id)) {
                        favorites.remove(article);
                        break;
                    }
                }
                refreshList();
                updateEditBar();
            }
        }
    }

    private void setupViews() {
        titleBar.setTitleText("资讯收藏");
        titleBar.setRightTextSize(16);
        titleBar.setListener(new NavigationBar.DefaultListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                // Each toggle, into or out of edit mode, clears every selection before the adapter
                // redraws.
                editMode = !editMode;
                if (editMode) {
                    Analytics.getInstance().logEvent("news-edit", "", "");
                }
                updateEditBar();
                for (Article article : favorites) {
                    article.selected = false;
                }
                adapter.setCompact(editMode);
                adapter.notifyDataSetChanged();
            }
        });
        updateEditBar();

        listView.setDivider(null);
        adapter = new ArticleListAdapter(getBaseContext());
        listView.setAdapter(adapter);
        // The next page starts from the favorite time of the last loaded article, or from 0 when
        // none is loaded.
        listView.setOnLoadMoreListener(() -> loadFavorites(adapter.getCount() > 0 ? adapter.getLastItem().getFavoriteTime() : 0L));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article = adapter.getItem(position);
                // In edit mode a tap flips the article's selection and recounts. Otherwise it
                // opens the article URL, passing the Article itself, with request code 10 so that
                // onActivityResult receives the result.
                if (editMode) {
                    article.selected = !article.selected;
                    adapter.notifyDataSetChanged();
                    updateEditBar();
                } else {
                    Router.getInstance().navigate(asBaseActivity(), new RouteRequest.Builder()
                            .setUrl(article.getContentURL())
                            .addParam("article", article)
                            .setRequestCode(10)
                            .build());
                    ArticleActionRecorder.getInstance().recordView(article);
                }
            }
        });

        selectView.setOnClickListener(v -> {
            // Selects all unless all are already selected, in which case it clears all: with 3 of
            // 5 selected every article becomes selected, and with 5 of 5 none stays selected.
            boolean selectAll = selectedCount != favorites.size();
            for (Article article : favorites) {
                article.selected = selectAll;
            }
            refreshList();
            updateEditBar();
        });

        deleteView.setOnClickListener(v -> {
            // Nothing is sent when no article is selected.
            if (selectedCount == 0) {
                return;
            }

            activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
            // Ids are collected before the request, so the success callback removes exactly the
            // articles that were sent, even if the selection changes meanwhile.
            final List<String> ids = new ArrayList<>();
            for (Article article : favorites) {
                if (article.selected) {
                    ids.add(article.getId());
                }
            }
            new BatchUnfavoriteApi(ids) {
                @Override
                public void onSuccess(Boolean success) {
                    super.onSuccess(success);
                    // A false result leaves the list unchanged; the loading dialog is closed in
                    // onFinish.
                    if (success) {
                        for (Article article : favorites) {
                            if (ids.contains(article.getId())) {
                                favorites.remove(article);
                            }
                        }
                        refreshList();
                        updateEditBar();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
                }
            }.call(asBaseActivity());
            // Logged as soon as the request is started, before its outcome is known.
            Analytics.getInstance().logEvent("news-delet", "", "");
        });
    }

    private void loadFavorites(long beginTime) {
        // Pages hold 20 articles, and a shorter page or none ends load-more: 20 returned keeps
        // paging, 13 stops it.
        listView.setLoading(true);
        new ArticleFavoriteListApi(beginTime, 20) {
            @Override
            public void onSuccess(List<Article> ret) {
                super.onSuccess(ret);

                listView.setLoading(false);
                if (ret != null) {
                    favorites.addAll(ret);
                }
                if (ret == null || ret.size() < 20) {        // 加载到最后一页
                    listView.finishLoadMore();
                }
                refreshList();
            }

            @Override
            public void onFailed(NetworkException ex) {
                super.onFailed(ex);
                // Failure only clears the loading state and leaves load-more as it was.
                listView.setLoading(false);
            }
        }.call(FavoriteActivity.this);
    }

    private void refreshList() {
        // With no favorites the list is hidden and an empty message is shown in the container
        // instead.
        if (favorites.size() == 0) {
            listView.setVisibility(View.GONE);
            UiUtils.showEmptyView(container, "没有任何收藏，快去收藏吧");
        } else {
            UiUtils.hideEmptyView(container);

            // The adapter is given the favorites list on every refresh, so removals show up after
            // this call.
            adapter.setItems(favorites);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEditBar() {
        // The title button reads cancel in edit mode and edit otherwise; outside edit mode the bar
        // is hidden and no counting is done.
        titleBar.setRightText((editMode ? "取消" : "编辑"));
        /**
         * 界面显示
         */
        if (!editMode) {
            editBar.setVisibility(View.GONE);
            return;
        }

        selectedCount = 0;
        for (Article article : favorites) {
            if (article.selected) {
                selectedCount++;
            }
        }

        //删除(n)
        if (selectedCount == 0) {
            deleteView.setText(getString(R.string.delete));
            deleteView.setEnabled(false);
        } else {
            deleteView.setText(getString(R.string.delete_num, selectedCount));
            deleteView.setEnabled(true);
        }

        //全选 取消全选
        if (selectedCount == favorites.size()) {
            selectView.setText(R.string.select_none);
        } else {
            selectView.setText(R.string.select_all);
        }

        editBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feed_favorite_activity;
    }
}
