/*
 * LiveData Observer that pushes each emitted value into a SongListAdapter through setData; a value
 * that is not a ThreePartData fails the cast.
 */
package unnamed;

import android.arch.lifecycle.Observer;

public final class SongListObserver implements Observer {
  private final SongListAdapter adapter;

  private SongListObserver(SongListAdapter songListAdapter) {
    this.adapter = songListAdapter;
  }

  public static Observer create(SongListAdapter songListAdapter) {
    return new SongListObserver(songListAdapter);
  }

  @Override
  public void onChanged(Object obj) {
    this.adapter.setData((ThreePartData) obj);
  }
}
