/*
 * Bridges PagingAdapter's LoadingListener to SongsViewModel: each load call and its flag go to
 * loadMore, so the adapter can ask for more songs without knowing the view model.
 */
package unnamed;

import com.vallenix.module.kids.song.list.SongsViewModel;

public final class SongsLoadingListener implements PagingAdapter.LoadingListener {
  private final SongsViewModel viewModel;

  private SongsLoadingListener(SongsViewModel songsViewModel) {
    this.viewModel = songsViewModel;
  }

  public static PagingAdapter.LoadingListener create(SongsViewModel songsViewModel) {
    return new SongsLoadingListener(songsViewModel);
  }

  @Override
  public void load(boolean loading) {
    this.viewModel.loadMore(loading);
  }
}
