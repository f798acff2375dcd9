package unnamed;

import android.arch.lifecycle.Observer;

/**
 * Passes every change on to the adapter as ThreePartData.
 */
public final class EpisodeObserver implements Observer {
  private final EpisodeAdapter adapter;

  private EpisodeObserver(EpisodeAdapter adapter) {
    this.adapter = adapter;
  }

  public static Observer create(EpisodeAdapter adapter) {
    return new EpisodeObserver(adapter);
  }

  @Override
  public void onChanged(Object data) {
    adapter.setData((ThreePartData) data);
  }
}
