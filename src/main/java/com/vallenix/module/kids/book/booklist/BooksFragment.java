/*
 * Shows the paged book list for one category inside a load container with a spinner and an
 * empty-state tip. The category comes from the fragment arguments and picks an activity-scoped
 * BooksViewModel. Its paged data feeds BookSummaryAdapter, and its load state drives both the
 * adapter and LoadingStateHelper. The first refresh is requested only after both observers are
 * attached.
 */
package com.vallenix.module.kids.book.booklist;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.module.kids.book.bookgroup.BookType;

import unnamed.BookSummaryAdapter;
import unnamed.BookSummaryObserver;
import unnamed.BooksLoadingCallback;
import unnamed.LoadingStateHelper;

public class BooksFragment extends FbFragment {

    @BindView(R.id.loading)
    View loadingView;

    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;

    @BindView(R.id.content_container)
    ViewStub contentContainerViewStub;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.load_container_layout, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentContainerViewStub.setLayoutResource(R.layout.recyclerview_layout);
        // The ViewStub is replaced by the RecyclerView layout here. A stub can inflate only once,
        // but each new fragment view brings its own stub.
        RecyclerView recyclerView = (RecyclerView) contentContainerViewStub.inflate();
        FragmentActivity activity = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The arguments must hold a BookType under KEY_BOOK_TYPE; without it getId throws a
        // NullPointerException.
        BookType bookType = (BookType) getArguments().getSerializable("KEY_BOOK_TYPE");
        int bookTypeId = bookType.getId();
        // Scoping to the activity, keyed by the type id, gives each category its own
        // BooksViewModel that any fragment for that id shares. The Factory passes the id in; for
        // example, type 7 is stored under the key "7".
        final BooksViewModel booksViewModel = ViewModelProviders.of(getActivity(),
                new BooksViewModel.Factory(bookTypeId)).get(String.valueOf(bookTypeId), BooksViewModel.class);
        final boolean isInTypeList = getArguments().getBoolean("KEY_BOOK_TYPE_IN_LIST", false);
        final BookSummaryAdapter adapter = new BookSummaryAdapter(bookType, BooksLoadingCallback.of(booksViewModel),
                isInTypeList);
        recyclerView.setAdapter(adapter);
        final LoadingStateHelper loadingStateHelper = new LoadingStateHelper(loadingView, noContentTipsTextView,
                recyclerView, new Runnable() {
            @Override
            public void run() {
                booksViewModel.refresh(true);
            }
        });
        // The view lifecycle owner detaches both observers when the view is destroyed, so a
        // re-created view does not stack duplicates.
        booksViewModel.getPagedData().observe(getViewLifecycleOwner(), BookSummaryObserver.of(adapter));
        booksViewModel.getLoadState().observe(getViewLifecycleOwner(), loadState -> {
            adapter.setLoadState(loadState);
            loadingStateHelper.update(loadState);
        });
        booksViewModel.refresh(false);
    }
}
