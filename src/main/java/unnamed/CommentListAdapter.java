/*
 * Backs a list of one comment's replies: pages are appended through addItems, and the caller must
 * call notifyDataSetChanged for them to show. Each row is a reply view bound to the main comment,
 * its own reply and whether it is the final row, and it forwards taps to the shared listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.kids.module.post.detail.PostCommentDetailReplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of one comment, as loaded page by page.
 */
public class CommentListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommentInfoVO> items = new ArrayList<>();
    /**
     * Read by getView at bind time, so it should be set before rows are drawn.
     */
    private CommentInfoVO mainComment;
    /**
     * Shared by every row; rows drawn before it is set hold whatever value it had then.
     */
    private CommentActionListener listener;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    public void setOnPostClickListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * The comment the replies belong to.
     */
    public void setMainComment(CommentInfoVO mainComment) {
        this.mainComment = mainComment;
    }

    /**
     * Appends a page; null adds nothing.
     */
    public void addItems(List<CommentInfoVO> replies) {
        if (replies != null) {
            // Appending does not notify the list; the caller triggers the redraw.
            items.addAll(replies);
        }
    }

    /**
     * The list itself: changes to it show after notifyDataSetChanged.
     */
    public List<CommentInfoVO> getItems() {
        return items;
    }

    public CommentInfoVO getLastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CommentInfoVO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The reply's getReplayId value serves as the row id.
        return items.get(position).getReplayId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is already a reply view; any other convertView is
        // ignored and a new view is made.
        PostCommentDetailReplyView view = convertView instanceof PostCommentDetailReplyView
                ? (PostCommentDetailReplyView) convertView : new PostCommentDetailReplyView(context);
        view.setOnPostClickListener(listener);
        // The last-row flag is true only for the final position, for example position 4 of 5
        // items.
        view.bind(mainComment, items.get(position), position == items.size() - 1);
        return view;
    }
}
