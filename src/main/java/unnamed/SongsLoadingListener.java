package unnamed;

import com.vallenix.module.kids.song.list.SongsViewModel;

public final class SongsLoadingListener implements Paging.LoadingListener {
  private final SongsViewModel viewModel;

  private SongsLoadingListener(SongsViewModel songsViewModel) {
    this.viewModel = songsViewModel;
  }

  public static Paging.LoadingListener create(SongsViewModel songsViewModel) {
    return new SongsLoadingListener(songsViewModel);
  }

  @Override
  public void onLoadingChanged(boolean loading) {
    this.viewModel.loadMore(loading);
  }
}
