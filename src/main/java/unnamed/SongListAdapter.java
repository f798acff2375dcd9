/*
 * Paged RecyclerView adapter for the song summaries of one SongType. The item hooks forward to
 * overridable song-specific methods. These inflate the list item layout and bind each SongSummary
 * together with the type and its position.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.module.kids.song.data.SongSummary;
import com.vallenix.module.kids.song.data.SongType;
import com.vallenix.module.kids.song.list.SongSummaryViewHolder;

public class SongListAdapter extends PagingAdapter {
    private SongType songType;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every item holder coming from createItemViewHolder, which only builds
        // SongSummaryViewHolder.
        bindSongViewHolder((SongSummaryViewHolder) holder, position);
    }

    public SongListAdapter(SongType songType, PagingAdapter.LoadingListener loadingListener) {
        super(loadingListener);
        this.songType = songType;
    }

    protected SongSummaryViewHolder createSongViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView layout params are
        // generated and the RecyclerView adds the view itself.
        return new SongSummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_song_list_item, parent, false));
    }

    protected void bindSongViewHolder(@NonNull SongSummaryViewHolder holder, int position) {
        // position is passed twice, as both the second and the fourth argument.
        holder.bind(this.songType, position, (SongSummary) getItem(position), position);
    }
}
