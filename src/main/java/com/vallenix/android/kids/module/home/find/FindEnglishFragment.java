/*
 * Shows a paged list of articles under a header grid of article categories. onActivityCreated
 * builds the list and header, starts the first page load, then observes PostTypesViewModel, whose
 * category list fills the grid with one tappable cell per category. Paging is driven by the
 * adapter's cursor. Each successful page is appended, and the load-more listener is set again
 * unless fewer than ten items came back. A login-state change empties the list, then reloads the
 * articles and refreshes the categories.
 */
package com.vallenix.android.kids.module.home.find;

import android.arch.lifecycle.ViewModelProviders;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;
import com.vallenix.android.kids.module.post.data.ArticleTypeInfo;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.kids.common.tourist.LoginStateViewModel;

import java.util.HashMap;
import java.util.List;

import unnamed.ApiObserver;
import unnamed.CommentApi;
import unnamed.Analytics;
import unnamed.HeaderHolder;
import unnamed.LoadingStateHelper;
import unnamed.RouteRequest;
import unnamed.Router;

// 英语启蒙
public class FindEnglishFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListViewWithLoadMore listview;

    @BindView(R.id.loadingView)
    KidsLoadingView loadingView;

    /**
     * Holds every loaded article and supplies the cursor sent with the next page request.
     */
    private ArticleListAdapter adapter;

    /**
     * Grid inside the list header, cleared and refilled by showArticleTypes on each category
     * update.
     */
    private GridLayout typeGridLayout;

    private PostTypesViewModel postTypesViewModel;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_find_english_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because loadArticles reads the adapter's cursor and drives
        // listview and loadingView.
        initViews();
        loadArticles(true);
        initViewModel();
        // Clears any observer this fragment registered earlier on the shared login-state LiveData,
        // so a repeated onActivityCreated cannot leave two observers each triggering a reload.
        LoginStateViewModel.getInstance().getLoginState().removeObservers(this);
        LoginStateViewModel.getInstance().getLoginState().observe(this, integer -> {
            // Drops articles fetched under the previous login state before reloading them and the
            // categories.
            adapter.clearData();
            adapter.notifyDataSetChanged();
            loadArticles(true);
            postTypesViewModel.refresh();
        });
    }

    private void initViewModel() {
        postTypesViewModel = ViewModelProviders.of(this).get(PostTypesViewModel.class);
        postTypesViewModel.getData().removeObservers(this);
        postTypesViewModel.getData().observe(this, this::showArticleTypes);
    }

    private void initViews() {
        adapter = new ArticleListAdapter(getActivity());
        listview.setAdapter(adapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.kids_find_type_header, null);
        typeGridLayout = (GridLayout) headerView.findViewById(R.id.type_gridLayout);
        new HeaderHolder(headerView).bind(false);
        listview.addHeaderView(headerView);
        // The list stays hidden until LoadingStateHelper.showContent swaps it in after the first
        // successful load.
        listview.setVisibility(View.INVISIBLE);
    }

    private void showArticleTypes(List<ArticleTypeInfo> types) {
        typeGridLayout.removeAllViews();
        // Each cell gets an equal share of the grid's measured width, for example 1080 px over 4
        // columns gives 270 px per cell. Before the grid has been measured, this width is 0.
        int colWidth = typeGridLayout.getMeasuredWidth() / typeGridLayout.getColumnCount();
        for (final ArticleTypeInfo info : types) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.kids_find_type_item, null);
            view.findViewById(R.id.seen_container).setMinimumWidth(colWidth);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = colWidth;
            typeGridLayout.addView(view, layoutParams);
            ImageView typeImageView = (ImageView) view.findViewById(R.id.image);
            TextView typeNameTv = (TextView) view.findViewById(R.id.type_name);
            // override(300) asks Glide to size the decoded image to 300 by 300 px rather than to
            // the view.
            Glide.with(typeImageView).load(info.getPicUrl()).apply(new RequestOptions().override(300)).into(typeImageView);
            typeNameTv.setText(info.getTypeName());
            view.setOnClickListener(v -> {
                        // A tap opens the post list for this category, with the type id in the
                        // path and the name as a parameter, and logs an analytics event carrying
                        // the category name.
                        RouteRequest request = new RouteRequest.RouteRequestBuilder().path("/kids/post/list/" + info.getTypeId())
                                .param("typeName", info.getTypeName()).build();
                        Router.getInstance().route(getActivity(), request);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("帖子分类", info.getTypeName());
                        Analytics.getInstance().logEvent(getActivity(), "点击宝宝玩单词等", params);
                    }
            );
        }
        // The grid lives in a list header, so the adapter is notified to redraw after the header
        // content changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * initiative true shows the full-screen loading view, as used for the first load. false shows
     * the load-more footer, as used for paging and for the retry from the error view.
     */
    private void loadArticles(boolean initiative) {
        final int cursor = adapter.getCursor();
        if (initiative) {
            LoadingStateHelper.showLoading(loadingView);
        } else {
            listview.setLoadMoreVisible(true);
            listview.setLoading(true);
        }
        // Requests 10 items starting at the cursor read above. The 10 here must match the size
        // check in onSuccess, or paging stops early or never ends.
        CommentApi.getInstance().listArticles(0, cursor, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<ArticleSummaryVO>>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<List<ArticleSummaryVO>> listBaseRsp) {
                        super.onSuccess(listBaseRsp);
                        showContent();
                        listview.setLoading(false);
                        List<ArticleSummaryVO> datas = listBaseRsp.getData();
                        // A short page ends paging. For example, 7 items calls finishLoadMore,
                        // while 10 items sets the listener for the next page. A null list goes to
                        // the else branch and is still passed to addItems.
                        if (datas != null && datas.size() < 10) {
                            listview.finishLoadMore();
                        } else {
                            listview.setOnLoadMoreListener(() -> loadArticles(false));
                        }
                        adapter.addItems(datas);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Closing the footer on failure stops further automatic load-more
                        // requests.
                        listview.finishLoadMore();
                        showLoadError(e);
                    }
                });
    }

    private void showContent() {
        // The response can arrive after the view is destroyed, hence the getView check. The swap
        // only happens while the loading view is still visible, that is, on the first successful
        // load.
        if (getView() != null && loadingView.getVisibility() == View.VISIBLE) {
            LoadingStateHelper.showContent(loadingView, listview);
        }
    }

    private void showLoadError(Throwable e) {
        if (getView() != null && loadingView.getVisibility() == View.VISIBLE) {
            // The retry tap reloads with initiative false, so it uses the list footer rather than
            // the full loading view.
            LoadingStateHelper.showError(loadingView, v -> {
                loadArticles(false);
            });
        }
    }

}
