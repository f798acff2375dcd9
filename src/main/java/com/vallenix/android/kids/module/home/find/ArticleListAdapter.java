package com.vallenix.android.kids.module.home.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.home.viewholder.PostItemViewHolder;
import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;

import unnamed.BaseListAdapter;

/**
 * The posts of the 英语启蒙 page, one PostItemViewHolder row each, read page by page.
 */
public class ArticleListAdapter extends BaseListAdapter<ArticleSummaryVO> {

    public ArticleListAdapter(Context context) {
        super(context);
    }

    /**
     * Where the next page starts: the number of posts read so far.
     */
    public int getCursor() {
        return getCount();
    }

    @Override
    protected View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.post_item_view_holder, parent, false);
        view.setTag(new PostItemViewHolder(view));
        return view;
    }

    @Override
    protected void bindView(int position, View view) {
        // the page's own name stands for the category: it lists the posts of all of them
        ((PostItemViewHolder) view.getTag()).bind(getItem(position), position,
                context.getString(R.string.home_find_tab_english));
    }
}
