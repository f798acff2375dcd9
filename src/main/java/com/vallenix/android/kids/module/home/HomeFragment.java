/*
 * Hosts the home feed list. It wires one HomeFeedAdapter to three view models: home content, the
 * child profile and the unread message count. A non-cancelable loading dialog stays up until
 * loaded home data arrives, and a non-cancelable retry dialog replaces it when an error is posted.
 * onActivityCreated registers the observers, starts the child load and shows the loading dialog,
 * and onResume counts unread messages again. refreshHome reruns the home request; the nested error
 * dialog's retry button reaches it by looking up the fragment in the activity's content container.
 */
package com.vallenix.android.kids.module.home;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.kids.module.message.UnreadMsgViewModel;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.kids.common.data.ChildBean;

import unnamed.HomeFeedAdapter;

public class HomeFragment extends BaseFragment {

    /**
     * Filled by HomeFragment_ViewBinding, which requires this view to exist in the inflated
     * layout.
     */
    @BindView(2131756044)
    RecyclerView recyclerView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130968852, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One adapter instance is shared by every observer below, so each update lands in the same
        // list.
        final HomeFeedAdapter adapter = new HomeFeedAdapter();
        // ViewModelProviders.of(this) scopes the model to this fragment, so refreshHome later gets
        // the same instance.
        HomeViewModel homeViewModel = ViewModelProviders.of(this)
                .get(HomeViewModel.class);
        // getHomeData also seeds a placeholder and starts the first fetch, so the first callback
        // shows skeleton rows before any real data.
        homeViewModel.getHomeData()
                .observe(this, homeData -> {
                    if (homeData == null) {
                        return;
                    }
                    // Layout manager and adapter are attached only on the first non-null update;
                    // later updates only replace the adapter data.
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                                LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(adapter);
                    }
                    adapter.setData(homeData);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Only data marked loaded closes the loading dialog; the placeholder from
                    // HomeViewModel is marked not loaded, so it never does.
                    if(homeData.isLoaded()){
                        getFbActivity().getActivityHelper().dismissDialog(LoadingDialogFragment.class);
                    }
                });
        homeViewModel.getErrorLiveData()
                .observe(this, e -> {
                    getFbActivity().getActivityHelper().dismissDialog(LoadingDialogFragment.class);
                    getFbActivity().getActivityHelper().showDialog(NetworkErrorDialogFragment.class);
                });

        ViewModelProviders.of(this)
                .get(ChildViewModel.class)
                .getChildData().observe(this, new Observer<ChildBean>() {
            @Override
            public void onChanged(@Nullable ChildBean childBean) {
                adapter.notifyDataSetChanged();
            }
        });

        ViewModelProviders.of(this).get(UnreadMsgViewModel.class)
                .getUnreadCount().observe(this, adapter::setUnreadMsgCount);

        // The dialog is shown after the observers are registered, and LiveData delivers values
        // only once the fragment is started, so a loaded value delivered then still dismisses it.
        loadChildData();
        getFbActivity().getActivityHelper().showDialog(LoadingDialogFragment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted again whenever home shows, so messages read in the message centre drop the marker.
        ViewModelProviders.of(this).get(UnreadMsgViewModel.class).loadUnreadCount();
    }

    /**
     * With silent false the loading dialog is shown again, as on retry. With true the refresh
     * runs without it. Either way the retry budget is reset.
     */
    public void refreshHome(boolean silent) {
        if(!silent){
            getFbActivity().getActivityHelper().showDialog(LoadingDialogFragment.class);
        }
        HomeViewModel homeViewModel = ViewModelProviders.of(this)
                .get(HomeViewModel.class);
        homeViewModel.refresh();
    }

    public void loadChildData(){
        ViewModelProviders.of(this)
                .get(ChildViewModel.class)
                .loadChild();
    }

    /**
     * Returns quietly when the view is not bound or no home data has arrived yet, because the
     * adapter is attached only on the first home update.
     */
    public void refreshAdapter() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }

        recyclerView.getAdapter()
                .notifyDataSetChanged();
    }

    /**
     * Non-cancelable dialog whose only way out is the retry view.
     */
    public static class NetworkErrorDialogFragment extends FbDialogFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
        }

        @Override
        protected Dialog createDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(2130968853);
            View retryView = dialog.findViewById(2131756046);
            retryView.setOnClickListener(v -> retry());

            return dialog;
        }

        /**
         * Dismisses first, then looks for the home fragment in the activity's content container;
         * if another fragment sits there, the retry only closes the dialog.
         */
        protected void retry() {
            dismissAllowingStateLoss();
            FragmentManager fragmentManager = getFragmentManager();
            // getFragmentManager returns null when the dialog is not attached, and then no refresh
            // is attempted.
            if (getFragmentManager() == null) {
                return;
            }
            Fragment fragment = fragmentManager.findFragmentById(android.R.id.content);
            // refreshHome(false) shows the loading dialog again while the request reruns.
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).refreshHome(false);
            }
        }
    }

    /**
     * Non-cancelable, so back press or an outside touch cannot close it; only the home data and
     * error observers dismiss it.
     */
    public static class LoadingDialogFragment extends ProgressDialogFragment{
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
        }
    }

}
