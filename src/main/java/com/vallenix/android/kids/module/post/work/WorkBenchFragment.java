/*
 * Shows one workbench list, completed or not according to the "isCompleteList" argument, in a
 * paging RecyclerView. The same argument picks the empty-state text and the SharedViewModels key.
 * The two list types under one activity therefore get separate view models, while fragments of the
 * same type share one. onActivityCreated wires the adapter to that view model's paging data and
 * load state. Each load-state change copies the view model's total into the row adapter. onResume
 * refreshes the list every time the fragment resumes.
 */
package com.vallenix.android.kids.module.post.work;

import unnamed.DividerDecoration;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.data.CorrectorCommentInfoVO;
import com.vallenix.android.kids.module.post.viewmodel.PostWorkBenchViewModel;
import com.vallenix.kids.common.BaseFragment;

import unnamed.EmptyViewState;
import unnamed.PagingRecyclerAdapter;
import unnamed.PagingAdapter;
import unnamed.SharedViewModels;
import unnamed.UiUtils;
import unnamed.WorkBenchAdapter;

public class WorkBenchFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PostWorkBenchViewModel viewModel;
    private PagingRecyclerAdapter<CorrectorCommentInfoVO, Integer, WorkBenchViewHolder> adapter;
    private boolean isCompleteList;

    {
        adapter = new PagingRecyclerAdapter<>();
        isCompleteList = false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = adapter.createView(inflater, container);
        // The flag is read here, before initEmptyView, because that method picks its text from it.
        // The arguments bundle must be present or this call throws.
        isCompleteList = getArguments().getBoolean("isCompleteList", false);
        initEmptyView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCompleteList = getArguments().getBoolean("isCompleteList", false);
        // one shared view model per hosting activity and list type
        String key = getActivity().getClass().getName() + isCompleteList;
        viewModel = SharedViewModels.getInstance().get(key, PostWorkBenchViewModel.class);
        viewModel.setCompleteList(isCompleteList);

        PagingAdapter.LoadingListener source = viewModel::loadMore;
        WorkBenchAdapter dataAdapter = new WorkBenchAdapter(source);
        // Removes this fragment's old observers from the shared LiveData before init registers new
        // ones, so a repeat of onActivityCreated does not leave it observing twice.
        viewModel.getPagingData().removeObservers(this);
        viewModel.getLoadState().removeObservers(this);
        adapter.init(this, viewModel, dataAdapter).load();

        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        viewModel.getLoadState().observe(this, state -> {
            // Rows are reset only when the total has changed, which avoids a full rebind on every
            // load-state change.
            if (dataAdapter.getTotal() != viewModel.getTotal()) {
                dataAdapter.setTotal(viewModel.getTotal());
                dataAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated has set viewModel. The list therefore reloads on every
        // resume, including the first, right after the initial load().
        viewModel.refresh();
    }

    private void initEmptyView(View view) {
        View iconView = view.findViewById(R.id.iv_empty);
        View refreshView = view.findViewById(R.id.btn_empty_refresh);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_empty);
        emptyView.setCompoundDrawablePadding(UiUtils.dpToPx(17));
        int paddingPx = UiUtils.dpToPx(60);
        emptyView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // Chooses between two string resources for the empty text according to the list type.
        int id = isCompleteList ? 2131296851 : 2131296853;
        String emptyText = view.getResources().getString(id);
        EmptyViewState emptyViewState = new EmptyViewState(iconView, refreshView, emptyView, emptyText);
        adapter.setEmptyViewState(emptyViewState);
    }
}
