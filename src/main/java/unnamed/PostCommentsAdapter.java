/*
 * Feeds a ListView with one PostCommentView per comment, or with a single fixed-height tip row
 * when the comment list is empty and the empty flag is set. setComments swaps the list without
 * refreshing, while updateEmptyState refreshes only when the flag changes. getCount, getItem and
 * getItemViewType all branch on whether the comment list is empty.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.kids.module.post.detail.PostCommentView;

import java.util.Collections;
import java.util.List;

/**
 * The comments of an article, each with its first replies; a single tip row while there are none.
 */
public class PostCommentsAdapter extends BaseAdapter {

    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_EMPTY = 1;

    private final Context context;
    private List<CommentInfoVO> comments = Collections.emptyList();
    private CommentActionListener listener;
    /**
     * Matters only while comments is empty: when it is true the count is 1 (the tip row), and when
     * it is false the count is 0.
     */
    private boolean empty;

    public PostCommentsAdapter(Context context) {
        this.context = context;
    }

    public void setCommentActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setComments(List<CommentInfoVO> comments) {
        // Null becomes an empty list, so the isEmpty checks never see null. No refresh is
        // triggered here, so the caller has to notify the list.
        this.comments = comments == null ? Collections.<CommentInfoVO>emptyList() : comments;
    }

    /**
     * empty true shows the "no comments yet" row.
     */
    public void updateEmptyState(Context context, boolean empty) {
        if (this.empty != empty) {
            this.empty = empty;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // For example, no comments with empty true gives 1, and no comments with empty false gives
        // 0; five comments give 5 whatever the flag is.
        return comments.isEmpty() && empty ? 1 : comments.size();
    }

    @Override
    public CommentInfoVO getItem(int position) {
        return comments.isEmpty() ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        CommentInfoVO comment = getItem(position);
        // The tip row has no comment behind it, so it reports -1.
        return comment == null ? -1 : comment.getCommentId();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return comments.isEmpty() ? TYPE_EMPTY : TYPE_COMMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled per view type, so a non-null convertView here is a tip built earlier
        // and is returned unchanged.
        if (getItemViewType(position) == TYPE_EMPTY) {
            if (convertView == null) {
                TextView tip = new TextView(context);
                tip.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        UiUtils.dpToPx(120)));
                tip.setGravity(Gravity.CENTER);
                tip.setTextColor(0xff999999);
                tip.setText(R.string.post_comments_empty);
                convertView = tip;
            }
            return convertView;
        }
        PostCommentView view = convertView instanceof PostCommentView
                ? (PostCommentView) convertView : new PostCommentView(context);
        // the listener first: the reply rows take it over while the comment is bound
        view.setOnPostClickListener(listener);
        view.bindComment(comments.get(position));
        return view;
    }
}
