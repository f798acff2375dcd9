/*
 * Loading callback that forwards each adapter load request, with its loadMore flag, to
 * FeedsViewModel.loadMore; create is the only constructor path.
 */
package unnamed;

import com.vallenix.android.kids.module.feed.FeedsViewModel;

public final class FeedsLoadingListener implements PagingAdapter.LoadingListener {
  private final FeedsViewModel viewModel;

  private FeedsLoadingListener(FeedsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public static PagingAdapter.LoadingListener create(FeedsViewModel viewModel1) {
    return new FeedsLoadingListener(viewModel1);
  }

  @Override
  public void load(boolean loadMore) {
    viewModel.loadMore(loadMore);
  }
}
