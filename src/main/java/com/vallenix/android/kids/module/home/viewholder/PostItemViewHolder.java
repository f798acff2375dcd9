/*
 * Shows one post in a post list, either as a compact pinned row or as a full row with cover,
 * subtitle, time and lock mark. bind records the article, its position and its category, and
 * switches between the two layouts. For pinned posts it detaches the full layout from the view
 * tree, and it puts the layout back when the holder is reused for a normal post. A single click
 * listener, set once in the constructor, reads those recorded fields. It either opens the post
 * detail and logs analytics or, for a locked post inside an FbActivity, shows PostLockedDialog.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;
import com.vallenix.android.kids.module.post.data.LockInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ItemViewHolder;
import unnamed.Analytics;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ArticleTimeFormatter;
import unnamed.UiUtils;

public class PostItemViewHolder extends ItemViewHolder {

    @BindView(R.id.top_devider)
    View topDevider;
    @BindView(R.id.post_cover)
    ImageView postCover;
    @BindView(R.id.post_locked)
    View postLocked;
    @BindView(R.id.post_title)
    TextView postTitle;
    @BindView(R.id.post_sub_title)
    TextView postSubTitle;
    @BindView(R.id.post_time)
    TextView postTime;

    @BindView(R.id.post_top_locked)
    ImageView postTopLocked;
    @BindView(R.id.post_top_title)
    TextView postTopTitle;

    @BindView(R.id.post_top_layout)
    ConstraintLayout postTopLayout;
    @BindView(R.id.post_normal_layout)
    ConstraintLayout postNormalLayout;
    /**
     * Holds the parent of postNormalLayout, remembered the first time a pinned post detaches it;
     * it stays null until then.
     */
    private ViewGroup normalParent;
    private ArticleSummaryVO article;
    private int position;
    private String category;

    public PostItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is set once and reads the fields at click time, so each click uses the
        // values of the latest bind. Before any bind, article is null and openPost does nothing.
        itemView.setOnClickListener((v)-> openPost(v.getContext(), article, position, category));
    }

    public void bind(ArticleSummaryVO article, int position, String category) {
        this.article = article;
        this.position = position;
        this.category = category;

        if (article.isTop()) {
            topDevider.setVisibility(View.GONE);
            postTopLayout.setVisibility(View.VISIBLE);
            // Top posts detach the normal layout; its parent is kept to restore it on reuse
            if (postNormalLayout.getParent() != null) {
                // The parent is recorded only while the layout is still attached. When two pinned
                // posts bind in a row, the second skips this block and normalParent keeps its
                // value.
                normalParent = (ViewGroup) postNormalLayout.getParent();
                normalParent.removeView(postNormalLayout);
            }

            postTopTitle.setText(article.getTitle());
            postTopLocked.setVisibility(article.isLock() ? View.VISIBLE : View.GONE);
        } else {
            topDevider.setVisibility(View.VISIBLE);
            postTopLayout.setVisibility(View.GONE);
            // The layout is re-added only if it was detached earlier, because adding a view that
            // already has a parent throws IllegalStateException. addView places it after the
            // parent's other children.
            if (normalParent != null && postNormalLayout.getParent() == null) {
                normalParent.addView(postNormalLayout);
            }
            postNormalLayout.setVisibility(View.VISIBLE);

            // The cover is centre-cropped and then rounded by 3 dp, and the same drawable resource
            // serves as both placeholder and error image.
            Glide
                    .with(postCover)
                    .load(article.getPicUrl())
                    .apply(
                            new RequestOptions().transform(
                                    new MultiTransformation<Bitmap>(
                                        new CenterCrop(),
                                        new RoundedCorners(UiUtils.dpToPx(3))))
                            .placeholder(2130838119)
                            .error(2130838119))
                    .into(postCover);
            postTitle.setText(article.getTitle());
            postSubTitle.setText(article.getSubTitle());
            postTime.setText(ArticleTimeFormatter.formatRelative(article.getCreateTime()));
            postLocked.setVisibility(article.isLock() ? View.VISIBLE : View.GONE);
        }
    }

    private void openPost(Context context, ArticleSummaryVO article, int position, String category) {
        if (article != null) {
            // A locked post opens the dialog only when the click comes from an FbActivity. From
            // any other context it falls through to the normal detail route.
            if (article.isLock() && context instanceof FbActivity) {
                // The static field must be set before showDialog so that the new dialog's onCreate
                // can copy it.
                PostLockedDialog.lockInfo = article.getLockInfo();
                PostLockedDialog dialogFragment =
                        ((FbActivity) context).getActivityHelper().showDialog(PostLockedDialog.class);
                // jumpUrl is read now, but the listener re-reads isNativeUrl from the article when
                // the dialog is confirmed.
                String jumpUrl = article.getLockInfo().getJumpUrl();
                // The listener lives only on this dialog instance. A recreated dialog has none and
                // routes from its saved fields instead.
                dialogFragment.setListener(
                        () -> {
                            // Native urls go straight to the router as a path; any other url is
                            // wrapped in the /browser route as its url parameter.
                            if (article.getLockInfo().isNativeUrl()) {
                                Router.getInstance().openPath(context, jumpUrl);
                            } else {
                                RouteRequest req = new RouteRequest.RouteRequestBuilder().path("/browser")
                                        .param("url", jumpUrl)
                                        .build();
                                Router.getInstance().open(context, req);
                            }
                        }
                );
            } else {
                // category is forwarded as typeName and is also logged below.
                RouteRequest request =
                        new RouteRequest.RouteRequestBuilder()
                                .path("/kids/post/detail")
                                .param("articleId", article.getArticleId())
                                .param("typeName", category)
                                .build();
                Router.getInstance().open(context, request);

                // The event is logged after routing and only on this branch, so clicks that open
                // the lock dialog log nothing here.
                Map<String, String> attrs = new HashMap<>();
                attrs.put("位置", "" + position);
                // Records whether the post is pinned, using one of two fixed labels.
                attrs.put("置顶", article.isTop() ? "置顶" : "非置顶");
                attrs.put("帖子类别", category);
                Analytics.getInstance().logEventWithParams(postCover.getContext(), "帖子列表点击", attrs);
            }
        }
    }

    /**
     * The callback PostLockedDialog runs when its positive button is pressed.
     */
    public interface LockCallback {
        void onConfirm();
    }

    /**
     * Alert dialog whose message and positive button text are copied from the static lockInfo when
     * the dialog is first created, and kept in its saved state when it is recreated.
     */
    public static class PostLockedDialog extends FbAlertDialogFragment {

        // Set by the caller right before the dialog is shown
        private static LockInfo lockInfo;
        /**
         * These four fields mirror lockInfo for this dialog instance, so a later change to the
         * static field does not alter a dialog already created.
         */
        private String lockReason;
        private String buttonName;
        private String jumpUrl;
        private boolean nativeUrl;
        /**
         * May be null, for example after the dialog is recreated, in which case confirming opens
         * the saved jump url itself.
         */
        private LockCallback listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Saved state wins over the static field, so a recreated dialog shows its own lock
            // data even if another post has since replaced lockInfo. With neither source, the
            // strings stay null and nativeUrl stays false.
            if (savedInstanceState != null) {
                lockReason = savedInstanceState.getString("lock_reason");
                buttonName = savedInstanceState.getString("lock_button_name");
                jumpUrl = savedInstanceState.getString("lock_jump_url");
                nativeUrl = savedInstanceState.getBoolean("lock_native_url");
            } else if (lockInfo != null) {
                lockReason = lockInfo.getLockReason();
                buttonName = lockInfo.getButtonName();
                jumpUrl = lockInfo.getJumpUrl();
                nativeUrl = lockInfo.isNativeUrl();
            }
            // The fields are filled before super.onCreate, so they are already set for anything
            // the base class does there.
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // These keys must match the ones read in onCreate, or a recreated dialog loses its
            // data.
            outState.putString("lock_reason", lockReason);
            outState.putString("lock_button_name", buttonName);
            outState.putString("lock_jump_url", jumpUrl);
            outState.putBoolean("lock_native_url", nativeUrl);
        }

        @Override
        protected CharSequence getMessage() {
            // The message goes through getLockReason, so a subclass can override that getter to
            // change the text.
            return getLockReason();
        }

        @Override
        protected CharSequence getPositiveButtonText() {
            return getButtonName();
        }

        public void setListener(LockCallback listener) {
            this.listener = listener;
        }

        protected String getLockReason() {
            return lockReason;
        }

        protected String getButtonName() {
            return buttonName;
        }

        @Override
        protected void onPositiveClick() {
            // The caller's listener takes precedence. Without one, the saved jumpUrl is opened the
            // same way openPost does it, but only if a url was saved and the dialog is still
            // attached to an activity.
            if (listener != null) {
                listener.onConfirm();
            } else if (jumpUrl != null && getActivity() != null) {
                if (nativeUrl) {
                    Router.getInstance().openPath(getActivity(), jumpUrl);
                } else {
                    RouteRequest req = new RouteRequest.RouteRequestBuilder().path("/browser")
                            .param("url", jumpUrl)
                            .build();
                    Router.getInstance().open(getActivity(), req);
                }
            }
            // The dialog closes after every positive click, whether or not anything was opened.
            dismiss();
        }
    }
}
