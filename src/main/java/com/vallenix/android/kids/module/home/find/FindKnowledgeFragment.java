/*
 * Shows parenting-knowledge content from FindKnowledgeViewModel in a vertical RecyclerView,
 * switching between loading, content and error states through LoadingStateHelper. A full overlay
 * covers the list whenever the network is reported unavailable. The overlay is rechecked on start
 * and on every login-state change, and a change to state 1 also reloads the data.
 */
package com.vallenix.android.kids.module.home.find;

import android.arch.lifecycle.ViewModelProviders;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.kids.common.tourist.LoginStateViewModel;

import unnamed.KnowledgeAdapter;
import unnamed.NetworkStateHelper;
import unnamed.LoadingStateHelper;

/**
 * 发现-育儿课堂
 */

public class FindKnowledgeFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    @BindView(R.id.loadingView)
    KidsLoadingView loadingView;

    private KnowledgeAdapter adapter;
    private FindKnowledgeViewModel viewModel;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kids_find_knowledge_fragment, container, false);
        // Binds the views here, so the fields are set before onActivityCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initViewModel, because observing getData can deliver data
        // at once to showData, which calls adapter.setData.
        initRecyclerView();
        initViewModel();
        updateEmptyView();
        LoginStateViewModel.getInstance().getLoginState().removeObservers(this);
        // Every login-state change rechecks the network overlay, but only a value of 1 triggers
        // loadData.
        LoginStateViewModel.getInstance().getLoginState().observe(this, integer -> {
            updateEmptyView();
            if (integer == 1) {
                viewModel.loadData();
            }
        });
    }

    private void initViewModel() {
        // Loading is shown before getData, because getData starts the first request when no value
        // is held yet.
        LoadingStateHelper.showLoading(loadingView, recyclerView);
        viewModel = ViewModelProviders.of(this).get(FindKnowledgeViewModel.class);
        viewModel.getData().removeObservers(this);
        viewModel.getError().removeObservers(this);
        viewModel.getData().observe(this, this::showData);
        viewModel.getError().observe(this, this::showError);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new KnowledgeAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The overlay is rebuilt from scratch on each call. removeAllViews prevents repeated calls
     * from stacking copies of the network-empty layout.
     */
    private void updateEmptyView() {
        if (NetworkStateHelper.getInstance().isUnavailable()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();
            LayoutInflater.from(getActivity()).inflate(R.layout.kids_empty_network, emptyView);
            emptyView.findViewById(R.id.full_empty_reload)
                    .setOnClickListener(v -> {
                        String path = getActivity().getString(R.string.kids_network_setting_page);
                        // Opens the network settings, passing the settings-page path from string
                        // resources.
                        NetworkStateHelper.getInstance().openSetting(v.getContext(), 0, path);
                    });
            emptyView.setOnClickListener(v -> {
                //空事件消耗点击事件，防止穿透
            });
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showData(FindKnowledgeData data) {
        // The view model can deliver data after the view is gone. Without the check, the
        // loading-view swap would touch a destroyed view.
        if (getView() != null) {
            LoadingStateHelper.showContent(loadingView, recyclerView);
            adapter.setData(data);
        }
    }

    private void showError(Throwable e) {
        if (getView() != null) {
            LoadingStateHelper.showError(loadingView, v -> {
                // The retry goes through loadData, so it starts a new load generation with a fresh
                // retry budget.
                viewModel.loadData();
            });
        }
    }
}
