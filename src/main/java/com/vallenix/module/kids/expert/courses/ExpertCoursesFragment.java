/*
 * Displays the expert course list with loading, empty and error states. onActivityCreated inflates
 * a RecyclerView from a view stub, gets the activity-scoped ExpertCoursesViewModel and wires two
 * observers. Paged data goes to the adapter. Each load state goes both to the adapter and to a
 * helper that switches between the loading view, tip text and list. The initial non-forced refresh
 * is issued last, after both observers are registered.
 */
package com.vallenix.module.kids.expert.courses;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.kids.common.BaseFragment;

import unnamed.DividerDecoration;
import unnamed.ExpertCoursesAdapter;
import unnamed.LoadingStateHelper;

public class ExpertCoursesFragment extends BaseFragment {
    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;
    @BindView(R.id.content_container)
    ViewStub contentContainerViewStub;
    @BindView(R.id.loading)
    View loadingView;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.load_container_layout, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        contentContainerViewStub.setLayoutResource(R.layout.recyclerview_layout);
        // A ViewStub can be inflated only once and is then removed from its parent, so this needs
        // a freshly bound stub each time the view is created.
        RecyclerView listView = (RecyclerView) contentContainerViewStub.inflate();
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        listView.addItemDecoration(
                new DividerDecoration(getActivity(), R.drawable.kids_expert_divider));

        // Scoped to the activity, so the model and its loaded pages outlive this fragment's view
        // and are shared with anything else in the activity that requests this class.
        ExpertCoursesViewModel viewModel = ViewModelProviders.of(getActivity()).get(ExpertCoursesViewModel.class);
        ExpertCoursesAdapter coursesAdapter = new ExpertCoursesAdapter(viewModel::loadMore);

        listView.setAdapter(coursesAdapter);

        // Retrying from the empty/error view forces a fresh reload
        LoadingStateHelper loadStateView =
                new LoadingStateHelper(loadingView, noContentTipsTextView, listView, () -> viewModel.refresh(true));

        viewModel.getPagedData().observe(this, coursesAdapter::onCoursesChanged);
        viewModel.getLoadState().observe(this, state -> {
            coursesAdapter.setLoadState(state);
            loadStateView.update(state);
        });
        viewModel.refresh(false);

    }

}
