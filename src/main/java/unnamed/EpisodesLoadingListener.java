/*
 * Loading callback that forwards each adapter load request, with its loadMore flag, to
 * EpisodesViewModel.loadMore. Instances are built only through create.
 */
package unnamed;

import com.vallenix.android.kids.module.episode.EpisodesViewModel;

public final class EpisodesLoadingListener implements PagingAdapter.LoadingListener {
  private final EpisodesViewModel viewModel;

  private EpisodesLoadingListener(EpisodesViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public static PagingAdapter.LoadingListener create(EpisodesViewModel viewModel1) {
    return new EpisodesLoadingListener(viewModel1);
  }

  @Override
  public void load(boolean loadMore) {
    viewModel.loadMore(loadMore);
  }
}
