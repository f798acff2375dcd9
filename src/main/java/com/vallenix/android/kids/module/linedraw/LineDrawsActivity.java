/*
 * Lists line-drawing categories in a grid header above a paged list of drawings. onCreate builds
 * the adapter and header and hides the list, then loadTypes fetches categories. On success it
 * swaps the loading view for content, fills the grid, and selects the first category. selectType
 * sets currentType and reloads from scratch. loadLineDraws asks for pages of 10 from the adapter's
 * current count and re-registers itself as the load-more callback while full pages arrive. Each
 * request compares currentType against the category it was made for and drops results for a
 * category that is no longer selected.
 */
package com.vallenix.android.kids.module.linedraw;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.ApiObserver;
import unnamed.CollectionUtils;
import unnamed.CommentApi;
import unnamed.LineDrawAdapter;
import unnamed.LoadingStateHelper;
import unnamed.Analytics;
import unnamed.R;

@Route("/kids/linedraw")
public class LineDrawsActivity extends KidsActivity {

    @BindView(unnamed.R.id.listview)
    ListViewWithLoadMore listview;
    @BindView(unnamed.R.id.loading_view)
    KidsLoadingView loadingView;

    /**
     * Holds the drawings of the selected category; the type grid is a list header, not an adapter
     * item.
     */
    private LineDrawAdapter adapter;

    private GridLayout typeGrid;
    /**
     * Null until the first selectType; loadLineDraws dereferences it, so it may only run after a
     * selection.
     */
    private LineDrawType currentType;

    @Override
    protected int getLayoutId() {
        return 2130968861;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListView();
        loadTypes();
    }

    private void initListView() {
        adapter = new LineDrawAdapter(getContext());
        listview.setAdapter(adapter);
        View topView = LayoutInflater.from(getContext()).inflate(2130968863, null);
        typeGrid = (GridLayout) topView.findViewById(R.id.type_grid);
        listview.addHeaderView(topView);
        // Kept invisible while categories load; hideLoading later hands the list to
        // LoadingStateHelper.showContent.
        listview.setVisibility(View.INVISIBLE);
    }

    private void showTypes(List<LineDrawType> list) {
        typeGrid.removeAllViews();
        // Cell width uses integer division, e.g. 1080 px over 4 columns gives 270. A grid not yet
        // measured reports 0, which gives 0.
        int min = typeGrid.getMeasuredWidth() / typeGrid.getColumnCount();
        for (LineDrawType type : list) {
            View view = LayoutInflater.from(getContext()).inflate(2130968890, null);
            View layout = view.findViewById(R.id.type_container);
            layout.setMinimumWidth(min);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = min;
            typeGrid.addView(view, params);
            ImageView iconIv = (ImageView) view.findViewById(R.id.icon_iv);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            Glide.with(iconIv).load(type.getPicUrl()).apply(new RequestOptions().override(300)).into(iconIv);
            nameTv.setText(type.getName());
            // Each listener captures its own loop element, so each cell selects its own category.
            view.setOnClickListener(v -> selectType(type));
        }
        adapter.notifyDataSetChanged();
    }

    public void selectType(LineDrawType type) {
        currentType = type;
        // Passing true empties the list, so paging for the new category starts at offset 0.
        loadLineDraws(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("类别", type.getName());
        Analytics.getInstance().onEvent(this, "点击简笔画类别", map);
    }

    private void loadTypes() {
        CommentApi.getInstance().getLineDrawTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<LineDrawType>>>(getContext()) {
                    @Override
                    public void onSuccess(BaseRsp<List<LineDrawType>> rsp) {
                        super.onSuccess(rsp);
                        // Runs before the grid is filled; it only changes views while the loading
                        // view is visible.
                        hideLoading();
                        List<LineDrawType> types = rsp.getData();
                        showTypes(types);
                        // With no categories, nothing is selected and no drawings request is made.
                        if (!CollectionUtils.isEmpty(types)) {
                            selectType(types.get(0));
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        showError(e);
                    }
                });

    }

    private void loadLineDraws(boolean isRefresh) {
        if (isRefresh) {
            // Clearing before reading the count makes the offset below start over for a refresh.
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        // The request offset comes from adapter.getDataCount(), so each load-more asks for the
        // items after those already shown.
        int start = adapter.getDataCount();
        // A snapshot of the category this request belongs to. If another category is tapped before
        // the reply arrives, the reference no longer equals currentType and the reply is ignored.
        final LineDrawType requestType = currentType;
        listview.setLoadMoreEnabled(true);
        listview.setLoading(true);
        CommentApi.getInstance().getLineDraws(currentType.getId(), start, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<LineDraw>>>(getContext()) {
                    @Override
                    public void onSuccess(BaseRsp<List<LineDraw>> rsp) {
                        super.onSuccess(rsp);
                        if (requestType != currentType) {
                            return;
                        }
                        listview.setLoading(false);
                        List<LineDraw> list = rsp.getData();
                        // A short page ends paging, e.g. 7 items calls setNoMoreData. A page of 10
                        // installs a callback that requests the next page from the new offset.
                        if (list != null && list.size() < 10) {
                            listview.setNoMoreData();
                        } else {
                            listview.setOnLoadMoreListener(() -> loadLineDraws(false));
                        }
                        adapter.addItems(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        if (requestType != currentType) {
                            return;
                        }
                        // A failed page stops further load-more for this category; the items
                        // already shown stay.
                        listview.setNoMoreData();
                    }
                });
    }

    private void hideLoading() {
        // Only acts during the first category load, while the loading view is showing; later calls
        // change nothing.
        if (loadingView.getVisibility() == View.VISIBLE) {
            LoadingStateHelper.showContent(loadingView, listview);
        }
    }

    private void showError(Throwable e) {
        if (loadingView.getVisibility() == View.VISIBLE) {
            // Retry fetches the categories again, and on success the whole selection flow
            // restarts.
            LoadingStateHelper.showError(loadingView, v -> loadTypes());
        }
    }


}
