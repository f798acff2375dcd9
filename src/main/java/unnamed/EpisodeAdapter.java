/*
 * Paging list adapter for episodes. PagingAdapter asks createItemViewHolder and bindItemViewHolder
 * for data rows, and this adapter answers by inflating the episode item layout and binding the
 * item at that position as an Episode.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.kids.module.home.viewholder.EpisodeViewHolder;

public class EpisodeAdapter extends PagingAdapter {

    public EpisodeAdapter(PagingAdapter.LoadingListener loadingListener) {
        super(loadingListener);
    }

    protected EpisodeViewHolder createEpisodeViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_episode, parent, false));
    }

    protected void bindEpisode(@NonNull EpisodeViewHolder holder, int position) {
        // The item at this position must be an Episode, or this cast throws.
        holder.bind((Episode) getItem(position), position, false);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createEpisodeViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindEpisode((EpisodeViewHolder) holder, position);
    }
}
