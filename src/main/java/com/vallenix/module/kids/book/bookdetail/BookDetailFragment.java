/*
 * Shows one book. It gets a BookViewModel keyed by the id argument and observes its book, playback
 * state and errors, feeding them to a page presenter and an audio controller. When a book with
 * pages arrives, the loading views are hidden, the detail layout is inflated from a stub, and page
 * images are preloaded. The presenter binds the book once the first page is ready or loading
 * fails. Audio follows the fragment lifecycle: play on resume, pause on pause, and report then
 * stop on destroy.
 */
package com.vallenix.module.kids.book.bookdetail;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.kids.common.BaseFragment;

import unnamed.BookAudioController;
import unnamed.BookPagePresenter;
import unnamed.PagePreloader;
import unnamed.UiUtils;
import unnamed.ViewBinder2;

public class BookDetailFragment extends BaseFragment {

    @BindView(R.id.content_container)
    ViewStub contentContainerViewStub;

    @BindView(R.id.loading)
    View loadingView;

    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;

    /**
     * Created with the fragment, so onResume and onPause always have a controller, even before
     * onActivityCreated links it to the view model.
     */
    private BookAudioController audioPlayer = new BookAudioController();

    private BookPagePresenter pageAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.load_container_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final int bookId = getArguments().getInt("KEY_BOOK_ID", 0) ;
        // The factory is only used the first time; after a rotation the same BookViewModel comes
        // back with its book still held, so getBook does not request it again.
        final BookViewModel bookViewModel = ViewModelProviders.of(this,
                new BookViewModel.BookViewModelFactory(bookId)).get(BookViewModel.class);
        LiveData<Book> bookLiveData = bookViewModel.getBook();
        bookLiveData.observe(this, book -> bindBook(book));

        // Playback changes go to the view model, which republishes them as state; the state
        // observer below hands each one to the presenter.
        audioPlayer.setPlaybackListener(bookViewModel);
        pageAdapter = new BookPagePresenter(audioPlayer);

        bookViewModel.getState().observe(this, state -> pageAdapter.render(state));

        observeLoadState(bookViewModel, bookLiveData);
    }

    private void bindBook(Book book) {
        // A null book, a null page list and a page list of size 0 are all handled the same way: a
        // server-error toast, and the activity finishes.
        if (book == null || book.getBookPageInfoList() == null ||
                book.getBookPageInfoList().size() == 0) {
            UiUtils.showToast(getResources().getString(R.string.tip_load_failed_server_error));
            getActivity().finish();
            return;
        }
        loadingView.setVisibility(View.GONE);
        noContentTipsTextView.setVisibility(View.GONE);
        ViewGroup containerView = getView().findViewById(R.id.kids_book_detail);
        // A ViewStub leaves its parent once it is inflated, so only the first bind inflates the
        // detail layout. Later binds keep the view found by id above.
        if (contentContainerViewStub.getParent() != null) {
            contentContainerViewStub.setLayoutResource(R.layout.kids_book_detail_layout);
            containerView = (ViewGroup) contentContainerViewStub.inflate();
        }
        Activity activity = getActivity();
        ViewBinder2.of(containerView)
                .setClickListener(R.id.kids_book_back, view -> activity.finish());

        // containerView is reassigned above, so the anonymous callback cannot capture it; this
        // unchanging copy can.
        ViewGroup pageContainer = containerView;
        PagePreloader preloader = new PagePreloader(book);
        preloader.preload(this, new PagePreloader.PreloadCallback() {
            @Override
            public void onFirstReady() {
                refresh();
            }

            @Override
            public void onAllReady() {

            }

            @Override
            public void onLoadFailed() {
                refresh();
            }

            @Override
            public void onLoadAborted() {

            }

            // Binds the book now and again on every controller change. It runs both when the first
            // page is ready and when preloading fails, so a failed preload still shows the book.
            private void refresh() {
                pageAdapter.bind(book, pageContainer);
                audioPlayer.setControllerListener(state -> pageAdapter.bind(book, pageContainer));
            }
        });
    }

    private void observeLoadState(final BookViewModel bookViewModel, LiveData<Book> bookLiveData) {
        // When a book is already held, no error observer is registered and only a network toast
        // appears.
        if (bookLiveData.getValue() != null) {
            ToastUtils.showLong(R.string.network_error);
        } else {
            final View view = getView();
            final View loadContainer = view.findViewById(R.id.load_container_layout);
            // Each error hides the spinner and turns the tip into a retry button. A tap calls
            // getBook, which requests again because no book is held yet, shows the spinner, and
            // clears the listener so repeated taps send no extra requests.
            bookViewModel.getErrorLiveData().observe(this,
                    errorType -> ViewBinder2.of(loadContainer)
                            .setVisibility(R.id.loading, View.GONE)
                            .setVisibility(R.id.no_content_tips, View.VISIBLE)
                            .setClickListener(R.id.no_content_tips, (v) -> {
                                bookViewModel.getBook();
                                ViewBinder2.of(loadContainer)
                                        .setVisibility(R.id.loading, View.VISIBLE)
                                        .setVisibility(R.id.no_content_tips, View.GONE)
                                        .setClickListener(R.id.no_content_tips, null);
                            }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        audioPlayer.play();
    }

    @Override
    public void onPause() {
        audioPlayer.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Reported before stop and before super.onDestroy, while getActivity still returns the
        // host.
        audioPlayer.reportBookDetail(getActivity());
        audioPlayer.stop();
        super.onDestroy();
    }
}
