/*
 * Shows a paged list of messages. The activity hosts a MessagesFragment, which inflates a
 * RecyclerView into its ViewStub, connects a MessageAdapter to a MessagesViewModel, and keeps a
 * loading view in step with the view model's load state. The adapter asks for further pages
 * through viewModel.loadMore. Paged data and load state come back through LiveData observed with
 * the fragment as lifecycle owner. Tapping an unread message marks it read locally, tells the
 * server through CommentApi.markRead, and then routes to the message's redirect URL.
 */
package com.vallenix.android.kids.module.message;

import android.arch.lifecycle.ViewModelProviders;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.kids.app.logic.JumpUrlRouteLogic;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.kids.common.activity.KidsActivity;

import unnamed.CommentApi;
import unnamed.MessageAdapter;
import unnamed.ApiSubscriber;
import unnamed.LoadingStateHelper;
import unnamed.PagingAdapter;
import unnamed.UiUtils;

@Route({"/kids/msg/list"})
public class MessageListActivity extends KidsActivity {
    @Override
    protected int getLayoutId() {
        return 2130968867;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a second copy in content_container.
        if (savedInstanceState == null) {
            MessagesFragment fragment = new MessagesFragment();
            // The activity's intent extras are handed to the fragment as its arguments.
            fragment.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // but the transaction can then be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commitAllowingStateLoss();
        }
    }

    public static class MessagesFragment extends BaseFragment {
        /**
         * Filled by MessageListActivity$MessagesFragment_ViewBinding when ButterKnife.bind runs in
         * createView, and must be set before onActivityCreated inflates it.
         */
        @BindView(R.id.content_container)
        ViewStub contentContainerViewStub;
        private RecyclerView recyclerView;
        private MessageAdapter adapter;

        @Nullable
        @Override
        protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(2130968793, container, false);
            ButterKnife.bind(this, root);
            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // ViewModelProviders.of(this) scopes the view model to this fragment, so the same
            // instance and its loaded pages survive configuration changes.
            final MessagesViewModel viewModel = ViewModelProviders.of(this).get(MessagesViewModel.class);
            // The layout resource must be set before inflate. Inflate replaces the stub with that
            // layout and returns its root, which is cast to RecyclerView, so the layout's root
            // must be a RecyclerView.
            contentContainerViewStub.setLayoutResource(2130968988);
            recyclerView = (RecyclerView) contentContainerViewStub.inflate();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            divider.setDrawable(getResources().getDrawable(2130838115));
            recyclerView.addItemDecoration(divider);

            // loadMore is given to the adapter as its LoadingListener, so requests for further
            // pages go from the adapter straight to the view model.
            PagingAdapter.LoadingListener sourceBuilder = viewModel::loadMore;
            MessageViewHolder.OnMessageClickListener listener = messge -> {
                // mark an unread message as read, locally and on the server
                if (messge.getStatus() != 1) {
                    // Status 1 counts as read here, and any other status triggers the update.
                    // notifyDataSetChanged redraws the rows, so MessageViewHolder hides the unread
                    // flag, which it shows only for status 0.
                    messge.setStatus(1);
                    markMessageRead(messge.getMsgId());
                    adapter.notifyDataSetChanged();
                }
                // Routing happens on every click, read or unread, after any status update.
                JumpUrlRouteLogic.routeUrl(getActivity(), messge.getRedirectUrl(), null);
            };
            adapter = new MessageAdapter(sourceBuilder, listener);
            recyclerView.setAdapter(adapter);

            // The loading view is looked up in the fragment's own root view, so the layout
            // inflated in createView must contain kids_loading_view.
            KidsLoadingView kidsLoadingView = (KidsLoadingView) getView().findViewById(R.id.kids_loading_view);
            kidsLoadingView.setEmptyImgTxt(2130838524, 2131296817);
            kidsLoadingView.setImgTxtPadding(UiUtils.dpToPx(29));
            // The helper's retry action calls refresh(true), while the first load at the end of
            // this method calls refresh(false).
            LoadingStateHelper loadStateHandler = new LoadingStateHelper(kidsLoadingView, recyclerView,
                    () -> {viewModel.refresh(true);});
            // Both observers are tied to the fragment's lifecycle and stop receiving updates once
            // it is destroyed.
            viewModel.getPagedData().observe(this, adapter::setData);
            // Each load state goes both to the adapter and to the loading helper, so the list and
            // the loading view react to the same state.
            viewModel.getLoadState().observe(this, (state) -> {
                adapter.setLoadState(state);
                loadStateHandler.update(state);
            });

            // Starts the first page load after both observers are registered.
            viewModel.refresh(false);
        }

        /**
         * Runs the request on the io scheduler and does not use the response body; the list relies
         * on the status already set locally.
         */
        private void markMessageRead(long id) {
            CommentApi.getInstance().markRead(id)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiSubscriber<BaseRsp<Integer>>() {
                        @Override
                        public void onSuccess(BaseRsp<Integer> integerBaseRsp) {

                        }
                    });
        }
    }

}
