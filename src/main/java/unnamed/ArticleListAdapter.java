/*
 * List adapter that shows Article items, each in an ArticleItemView rendered with the item at its
 * position and the adapter-wide compact flag.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.view.ArticleItemView;

public class ArticleListAdapter extends BaseListAdapter<Article> {
    private boolean compact;

    public ArticleListAdapter(Context context) {
        super(context);
    }

    /**
     * The flag is read at bind time, so only rows bound after this call use the new value.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
        // The given view argument is ignored and a new ArticleItemView is built on each call.
        return new ArticleItemView(context);
    }

    @Override
    protected void bindView(int position, View view) {
        ((ArticleItemView) view).render(getItem(position), compact);
    }

    @Override
    protected int getItemViewType() {
        // A single view type means every row is an ArticleItemView, which keeps the cast in
        // bindView valid.
        return 0;
    }
}
