package unnamed;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bithuoche.paging.LoadState;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.home.viewholder.PostItemViewHolder;
import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;

/**
 * The posts of one category, pinned ones first as the server sends them. While the guide is
 * hidden (a tourist sees only the first rows and a login guide) the list shows no paging row and
 * asks for no further page.
 */
public class PostsAdapter extends PagingAdapter<ArticleSummaryVO, PostItemViewHolder> {

    private final String category;
    private boolean guideVisible = true;
    private LoadState loadState;

    public PostsAdapter(PagingAdapter.LoadingListener loadingListener, String category) {
        super(loadingListener);
        this.category = category;
    }

    public void setGuideVisible(boolean guideVisible) {
        this.guideVisible = guideVisible;
        super.setLoadState(guideVisible ? loadState : null);
    }

    public void setPagedList(ThreePartData<ArticleSummaryVO> pages) {
        setData(pages);
    }

    @Override
    public void setLoadState(LoadState state) {
        loadState = state;
        super.setLoadState(guideVisible ? state : null);
    }

    @Override
    protected PostItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_item_view_holder, parent, false));
    }

    @Override
    protected void bindItemViewHolder(@NonNull PostItemViewHolder holder, int position) {
        holder.bind(getItem(position), position, category);
    }
}
