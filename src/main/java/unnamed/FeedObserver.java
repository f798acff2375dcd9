package unnamed;

import android.arch.lifecycle.Observer;

/**
 * LiveData observer that casts each emitted value to ThreePartData and passes it to the feed
 * adapter's setData.
 */
public final class FeedObserver implements Observer {
  private final FeedAdapter adapter;

  private FeedObserver(FeedAdapter adapter) {
    this.adapter = adapter;
  }

  public static Observer create(FeedAdapter adapter) {
    return new FeedObserver(adapter);
  }

  @Override
  public void onChanged(Object data) {
    adapter.setData((ThreePartData) data);
  }
}
