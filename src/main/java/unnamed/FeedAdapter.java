/*
 * Paging list adapter for the articles of one feed type. The base adapter calls
 * createItemViewHolder and bindItemViewHolder for data rows, and each row binds an Article
 * together with the feed type, its position and a set of seen ids.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.android.kids.module.feed.FeedType;
import com.vallenix.android.kids.module.home.viewholder.FeedViewHolder;
import com.vallenix.android.module.feed.model.Article;

import java.util.HashSet;
import java.util.Set;

public class FeedAdapter extends PagingAdapter {

    private final FeedType feedType;

    /**
     * Every bind receives this same set instance, so any ids the holders add persist across
     * rebinds for the adapter's lifetime.
     */
    private final Set<String> seenIds = new HashSet<>();

    public FeedAdapter(FeedType feedType, PagingAdapter.LoadingListener loadingListener) {
        super(loadingListener);
        this.feedType = feedType;
    }

    protected FeedViewHolder createFeedViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same item layout that EpisodeAdapter uses.
        return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_episode, parent, false));
    }

    protected void bindFeed(@NonNull FeedViewHolder holder, int position) {
        // The item at this position must be an Article, or this cast throws.
        holder.bind((Article) getItem(position), feedType, position, seenIds);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFeedViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFeed((FeedViewHolder) holder, position);
    }

}
