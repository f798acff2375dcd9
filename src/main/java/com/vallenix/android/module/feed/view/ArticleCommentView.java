/*
 * Shows one comment row: avatar, author name, expandable comment text, relative creation time and
 * a delete button. init inflates the row layout into this view and binds the fields, and bind then
 * fills them from an ArticleComment. bind relies on the views bound in init. Expansion state is
 * passed through to ExpandableTextView together with the row position and is not stored in this
 * class.
 */
package com.vallenix.android.module.feed.view;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.feed.model.ArticleComment;

import unnamed.ArticleTimeFormatter;
import unnamed.NetworkUtils2;

@SuppressWarnings("WeakerAccess")
public class ArticleCommentView extends FbLinearLayout {
    @BindView(R.id.avatar)
    ImageView avatarView;

    @BindView(R.id.user_name)
    TextView userNameView;

    @BindView(R.id.expand_collapse_text)
    ExpandableTextView expandableTextView;

    @BindView(R.id.create_time)
    TextView createTimeView;

    @BindView(R.id.delete_btn)
    TextView deleteBtn;

    public ArticleCommentView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views as children of this view, so
        // ButterKnife can find them under it.
        View view = inflater.inflate(R.layout.feed_view_article_item_comment, this);
        ButterKnife.bind(this, view);
    }

    public void bind(ArticleComment articleComment, SparseBooleanArray expansionState, int position,
            final OnDeleteClickListener onDeleteClickListener) {
        // The placeholder is shown until the portrait loads; circleCrop makes the avatar round.
        Glide.with(this).load(articleComment.getPortraitUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.feed_comment_avatar_default)
                        .circleCrop())
                .into(avatarView);

        userNameView.setText(articleComment.getUserDisplayName());
        // The caller's shared SparseBooleanArray and the row position go in with the text, so this
        // row's expanded or collapsed state is held outside the view.
        expandableTextView.setText(articleComment.getComment(), expansionState, position);
        createTimeView.setText(ArticleTimeFormatter.formatRelative(articleComment.getCreateTime()));

        // the delete button is only shown on the current user's own comments
        deleteBtn.setVisibility(articleComment.getUserId() == NetworkUtils2.getInstance().getLoginUserId()
                ? VISIBLE : GONE);
        // A new listener is set on every bind, replacing the one from the row's earlier comment;
        // it is set even while the button is hidden, and a null callback makes the click do
        // nothing.
        deleteBtn.setOnClickListener(v -> {
            if (onDeleteClickListener != null) {
                onDeleteClickListener.onDelete();
            }
        });
    }

    /**
     * Callback for the delete button; it carries no comment or position, so the caller must know
     * which row it is attached to.
     */
    public interface OnDeleteClickListener {
        void onDelete();
    }
}
