/*
 * Shows one article with its comments beneath it, inside a single load-more list whose first
 * header is the article view. ArticleDetailView loads the page and reports back through
 * detailListener. Once it reports the read, FeedInfoApi fetches the counts and the favorite and
 * like state, which enables the comment input and the action buttons, and the first info load also
 * pulls the first comment page. Comment pages are chained by the score of the last loaded comment.
 * Foreground time is summed across resume and pause and recorded in whole seconds on destroy, and
 * leaving by back returns the favorite state when it changed.
 */
package com.vallenix.android.module.feed.activity;

import unnamed.R;



import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.api.AddCommentApi;
import com.vallenix.android.module.feed.api.FeedInfoApi;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.module.feed.view.ArticleCommentView;
import com.vallenix.android.module.feed.view.ArticleDetailView;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.android.ui.bar.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ArticleActionRecorder;
import unnamed.ArticleCommentListApi;
import unnamed.ArticleFavoriteApi;
import unnamed.ArticleLikeApi;
import unnamed.ArticleUnfavoriteApi;
import unnamed.ArticleUnlikeApi;
import unnamed.ArticleUrls;
import unnamed.Analytics;
import unnamed.BaseListAdapter;
import unnamed.CommentRemoveApi;
import unnamed.KeyboardUtils;
import unnamed.NetworkException;
import unnamed.StringUtils2;
import unnamed.UiUtils;

@Route({"/{device}/article/detail", "/{device}/article/preview/detail", "/article/detail"})
public class DetailActivity extends BaseAudioActivity {

    // Converted from 24dp once, when the class loads; the comment-button handler uses it as the
    // minimum gap between the third list row and the action bar divider.
    private static final int commentOffset = UiUtils.dpToPx(24);

    @BindView(R.id.feed_detail_title_bar)
    BackAndFinishBar titleBar;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;

    @BindView(R.id.comment_list)
    ListViewWithLoadMore commentListView;
    // After updateEmptyState runs, exactly one of commentHeaderView and emptyTipView is attached
    // to the list; null means that view is detached, and the method checks this before adding or
    // removing.
    View commentHeaderView;
    View emptyTipView;

    // When an Article is passed in, onCreate replaces id with the article's own id, so id and uri
    // matter only when article is absent.
    @RequestParam
    Article article;
    @RequestParam
    String id;
    @RequestParam
    String uri;
    // When false, updateFavoriteState hides the favorite button each time it runs instead of
    // drawing its state.
    @RequestParam
    boolean favoriteEnable = true;

    ArticleDetailView detailView;

    @BindView(R.id.action_bar_divider)
    View actionBarDivider;
    @BindView(R.id.action_container)
    ViewGroup actionContainer;
    @BindView(R.id.input)
    EditText inputView;
    @BindView(R.id.add_comment_btn)
    TextView addCommentBtn;

    @BindView(R.id.comment_container)
    ViewGroup commentContainer;
    @BindView(R.id.comment_icon)
    ImageView commentIconView;
    @BindView(R.id.comment_number)
    TextView commentNumberView;

    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;
    @BindView(R.id.share_btn)
    ImageView shareBtn;

    int favoriteTextColor;
    int unlikeTextColor;

    /**
     * 当前状态
     */
    FeedInfoApi.ArticleInfo articleInfo;
    // Snapshots taken when article info arrives; onBackPressed compares initialFavorite with the
    // live value to decide whether to report a result.
    boolean initialFavorite;
    boolean initialLike;

    private CommentAdapter commentAdapter;

    // durationMillis sums every resume-to-pause span, and resumeTimeMillis marks the start of the
    // current span.
    private long durationMillis;
    private long resumeTimeMillis;

    // Filled by the page title callback; share uses it only when no Article was passed in.
    private String shareTitle = "";    // 特殊内容标题；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // id must be settled before uri is derived from it and before setupViews hands both to the
        // detail view.
        if (article != null) {
            id = article.getId();
        }
        if (StringUtils2.isEmpty(uri)) {
            uri = ArticleUrls.detailUrl(id);
        }
        favoriteTextColor = getResources().getColor(R.color.feed_favorite_text);
        unlikeTextColor = getResources().getColor(R.color.feed_unlike_text);

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pausing and resuming the WebView itself lets its page processing stop and restart along
        // with the activity.
        if (detailView != null && detailView.getWebView() != null) {
            detailView.getWebView().onResume();
        }
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (detailView != null && detailView.getWebView() != null) {
            detailView.getWebView().onPause();
        }
        // Adds the span since the last resume: resuming at 10,000 ms and pausing at 12,500 ms adds
        // 2,500 ms.
        durationMillis += System.currentTimeMillis() - resumeTimeMillis;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (detailView != null && detailView.getWebView() != null) {
            detailView.getWebView().destroy();
        }
        // Milliseconds become whole seconds rounded up: 2,500 ms gives ceil(2.5) = 3, and 0 ms
        // gives 0.
        ArticleActionRecorder.getInstance().recordDuration(article, (long) Math.ceil(durationMillis * 1f / 1000));
    }

    @Override
    protected RelativeLayout getAudioContainer() {
        return contentContainer;
    }

    @Override
    protected boolean shouldShowAudio() {
        // Audio is shown when no Article was passed in, or when its content type is anything other
        // than 3.
        return article == null || 3 != article.getContentType();
    }

    @Override
    public void onBackPressed() {
        // A result is set only when the favorite state differs from the one loaded at start, and
        // FavoriteActivity reads these two extras to drop an article that was unfavorited here. If
        // info never loaded, nothing is returned.
        if (articleInfo != null && initialFavorite != articleInfo.favorite) {
            Intent intent = new Intent();
            intent.putExtra("article.id", id);
            intent.putExtra("article.favorite.status", articleInfo.favorite);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    private void setupViews() {
        titleBar.setTitleText("热点资讯");
        titleBar.setRightIconVisible(true);
        titleBar.setRightIconDrawable(getResources().getDrawable(R.drawable.feed_detail_menu));
        titleBar.setListener(new NavigationBar.DefaultListener() {
            @Override
            public void onRightClick() {
                share();
                Analytics.getInstance().logEvent("article-share", "", "");
            }
        });

        // The list starts with an empty adapter and load-more closed; loadComments opens it again
        // once article info shows there are comments.
        commentAdapter = new CommentAdapter(getBaseContext());
        commentAdapter.setItems(new ArrayList<ArticleComment>());
        commentListView.setAdapter(commentAdapter);
        commentListView.finishLoadMore();

        detailView = new ArticleDetailView(this);
        // Article info and comments are requested only after the view calls onReadReported on
        // detailListener.
        detailView.load(this.id, this.uri, this.detailListener);

        inputView.setEnabled(false);    // 内容加载完成才能编辑；
    }

    private void share() {
        ShareInfo shareInfo = new ShareInfo();
        // The share text is the title, a space and the page uri. The title comes from the passed
        // Article when there is one, else from the page title received so far, which stays empty
        // if none arrived.
        String jumpUrl = uri;

        String title = shareTitle;
        if (article != null) {
            title = article.getTitle();
        }

        shareInfo.setTitle(title);
        shareInfo.setText(title + " " + jumpUrl);
        // The description needs loaded article info and stays unset until FeedInfoApi succeeds.
        if (articleInfo != null) {
            shareInfo.setDescription(articleInfo.digest);
        }
        shareInfo.setJumpUrl(jumpUrl);
        // Only the first image URL becomes the thumbnail, and only when the Article carries at
        // least one.
        if (article != null && article.getImgURLs().size() > 0) {
            shareInfo.setThumbUrl((String) article.getImgURLs().get(0));
        }

        Bundle args = new Bundle();
        args.putSerializable(ShareInfo.class.getName(), shareInfo);

        activityHelper.showDialog(ShareFragment.class, args);
        ArticleActionRecorder.getInstance().recordShare(article);
    }

    // Runs from the FeedInfoApi success callback, so articleInfo is set by the time
    // updateFavoriteState reads it, and the input becomes editable only from here.
    private void setupListeners() {
        inputView.setEnabled(true);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text swaps the action buttons for the send button; clearing the text,
                // as addCommentLocally does, swaps them back.
                boolean hasText = !StringUtils2.isEmpty(s.toString());
                addCommentBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
                actionContainer.setVisibility(hasText ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addCommentBtn.setOnClickListener(v -> {
            // id is parsed as a decimal long here, so a non-numeric id throws
            // NumberFormatException; comment type 1 matches the type the comment list is requested
            // with.
            publishComment(Long.valueOf(id), 1, inputView.getText().toString());
        });

        // Jumps between list position 0, the article header, and position 1, the row after it. The
        // current state is measured first. With no comments, the list counts as expanded when its
        // last visible child ends exactly at the list bottom. Otherwise it counts as expanded when
        // the third visible child plus commentOffset still ends above the divider, and the
        // previous flag value is kept if that child is missing. The flag is then inverted to
        // describe the new position.
        commentContainer.setOnClickListener(v -> {
            boolean isEmpty = commentAdapter.getCount() <= 0;

            if (isEmpty) {
                View child = commentListView.getChildAt(commentListView.getChildCount() - 1);
                commentsExpanded = child != null && child.getBottom() == commentListView.getHeight();
            } else {
                View child = commentListView.getChildAt(2);
                if (child != null) {
                    commentsExpanded = child.getBottom() + commentOffset <= actionBarDivider.getTop();
                }
            }

            if (commentsExpanded) {
                commentListView.setSelection(0);
            } else {
                commentListView.setSelection(1);
            }

            commentsExpanded = !commentsExpanded;

        });

        updateCommentNumber();
        updateFavoriteState();

        favoriteBtn.setOnClickListener(v -> {
            if (articleInfo == null) {
                return;
            }

            // The tag holds the Boolean last written by updateFavoriteState.
            boolean favorite = (Boolean) favoriteBtn.getTag();
            if (favorite) {
                // Local state changes before the request is sent and is not rolled back here; the
                // count is clamped, so unfavoriting at 0 stays at 0 rather than -1.
                articleInfo.favorite = false;
                articleInfo.favoriteNum--;
                if (articleInfo.favoriteNum < 0) {
                    articleInfo.favoriteNum = 0;
                }
                new ArticleUnfavoriteApi(id).call(asBaseActivity());
            } else {
                articleInfo.favorite = true;
                articleInfo.favoriteNum++;
                new ArticleFavoriteApi(id).call(asBaseActivity());
                Analytics.getInstance().logEvent("article-collect", "", "");
            }

            updateFavoriteState();
        });

        shareBtn.setOnClickListener(v -> share());
    }

    // Records which position the comment button last jumped to; the handler re-measures it before
    // use.
    boolean commentsExpanded = false;

    // A null comment from the server is ignored, leaving the typed text and counts as they were.
    // Otherwise the text is cleared, the comment is handed to addItems, the count is raised and
    // the list is scrolled to position 1.
    private void addCommentLocally(ArticleComment comment) {
        if (comment == null) {
            return;
        }

        inputView.setText("");

        commentAdapter.addItems(Collections.singletonList(comment));
        // articleInfo is non-null here because the send button is wired only after info loads.
        articleInfo.commentNum++;
        refreshCounts();

        commentListView.setSelection(1);
        KeyboardUtils.hideSoftInput(asBaseActivity(), inputView);      // 自动隐藏键盘；
    }

    // The argument is the adapter index, not a comment id: List.remove(int) removes by position,
    // and an index outside the item list throws.
    private void removeComment(int id) {
        commentAdapter.getItems().remove(id);
        articleInfo.commentNum--;
        refreshCounts();
    }

    private void refreshCounts() {
        updateCommentNumber();
        updateEmptyState();
    }

    // Counts above 999 are capped for display, so 1500 shows as 999+; zero, a negative count or
    // missing info hides the number.
    private void updateCommentNumber() {
        if (articleInfo != null && articleInfo.commentNum > 0) {
            commentNumberView.setVisibility(View.VISIBLE);
            commentNumberView.setText(articleInfo.commentNum > 999 ? "999+" : String.valueOf(articleInfo.commentNum));
        } else {
            commentNumberView.setVisibility(View.GONE);
        }
    }

    // Keeps the header and footer in step with the adapter. With no comments, the title header is
    // removed, the empty-tip footer is added and load-more is closed; with comments it is the
    // other way round. The null checks mean repeated calls add or remove nothing extra.
    private void updateEmptyState() {
        if (commentAdapter.getCount() == 0) {
            if (commentHeaderView != null) {
                commentListView.removeHeaderView(commentHeaderView);
                commentHeaderView = null;
            }

            if (emptyTipView == null) {
                emptyTipView = LayoutInflater.from(this).inflate(R.layout.feed_view_empty_comment_tip, null);
                commentListView.addFooterView(emptyTipView);
            }

            commentListView.finishLoadMore();
        } else {
            if (commentHeaderView == null) {
                commentHeaderView = LayoutInflater.from(this).inflate(R.layout.feed_comment_title, null);
                commentListView.addHeaderView(commentHeaderView);
            }

            if (emptyTipView != null) {
                commentListView.removeFooterView(emptyTipView);
                emptyTipView = null;
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    // Dereferences articleInfo whenever favoriteEnable is true, so it may run only after info has
    // loaded.
    private void updateFavoriteState() {
        if (!favoriteEnable) {
            favoriteBtn.setVisibility(View.GONE);
            return;
        }

        favoriteBtn.setVisibility(View.VISIBLE);
        favoriteBtn.setImageResource(articleInfo.favorite ? R.drawable.feed_favorite : R.drawable.feed_unfavorite);
        favoriteBtn.setTag(articleInfo.favorite);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feed_detail;
    }

    /*
    数据
     */
    private ArticleDetailView.ArticleDetailCallback detailListener = new ArticleDetailView.ArticleDetailCallback() {
        // The loading dialog shown here is dismissed in onReadReport.
        @Override
        public void onPageStarted() {
            activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        }

        @Override
        public void onTitleReceived(String title) {
            // Only the latest title is kept; share falls back to it when no Article was passed in.
            shareTitle = title;
        }

        @Override
        public void onLiked() {
            // Like and unlike only send the request; no local count changes here.
            new ArticleLikeApi(DetailActivity.this.id).call(asBaseActivity());
        }

        @Override
        public void onUnliked() {
            new ArticleUnlikeApi(DetailActivity.this.id).call(asBaseActivity());
        }

        @Override
        public void onReadReport() {
            // The detail view becomes the list's first header, ahead of the comment title header
            // that updateEmptyState may add later, which is why position 0 means the article.
            commentListView.addHeaderView(detailView);
            commentAdapter.notifyDataSetChanged();
            activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
        }

        @Override
        public void onReadReported() {
            loadArticleInfo();
        }
    };

    // Set after the first info load finishes, so a later info load never starts a second chain of
    // comment pages.
    boolean infoLoaded = false;

    private void loadArticleInfo() {
        new FeedInfoApi(id) {
            @Override
            public void onSuccess(ArticleInfo result) {
                super.onSuccess(result);

                DetailActivity.this.articleInfo = result;
                DetailActivity.this.initialFavorite = articleInfo.favorite;
                DetailActivity.this.initialLike = articleInfo.like;

                detailView.bindLike(articleInfo, detailListener);
                setupListeners();
            }

            // Comments are requested only on the first finish, and only when info is present with
            // at least one comment; every other finish just redraws the count and the empty tip.
            @Override
            public void onFinish() {
                super.onFinish();
                if (!infoLoaded && DetailActivity.this.articleInfo != null && DetailActivity.this.articleInfo.commentNum > 0) {   // 首加评论
                    loadComments();
                } else {
                    refreshCounts();
                }
                infoLoaded = true;
            }
        }.call(DetailActivity.this);
    }

    // Paging cursor: -1 requests the first page. After each page it holds the score of the last
    // comment in the adapter, which the next request starts from.
    private long lastCommentScore = -1;

    private void loadComments() {
        commentListView.setLoadMoreEnabled(true);
        commentListView.setLoading(true);
        new ArticleCommentListApi(id, 1, lastCommentScore) {
            @Override
            public void onSuccess(List<ArticleComment> result) {
                super.onSuccess(result);

                commentListView.setLoading(false);
                // A full page of 20 or more registers this method as the load-more handler for the
                // next page; fewer, such as 7, marks the last page and closes load-more.
                if (result != null && result.size() >= 20) {
                    commentListView.setOnLoadMoreListener(() -> loadComments());
                } else {
                    commentListView.finishLoadMore();
                }
                commentAdapter.addItems(result);
                // getLastItem is null while the adapter is empty, and the cursor then keeps its
                // previous value.
                if (commentAdapter.getLastItem() != null) {
                    lastCommentScore = ((ArticleComment) commentAdapter.getLastItem()).getScore();
                }

                updateEmptyState();
            }

            @Override
            public void onFailed(NetworkException ex) {
                super.onFailed(ex);

                // On failure load-more is closed, so no further pages are requested, and the empty
                // tip appears if nothing has been loaded.
                commentListView.finishLoadMore();
                updateEmptyState();
            }
        }.call(asBaseActivity());
    }

    private void publishComment(long articleId, int commentType, String content) {
        new AddCommentApi(new AddCommentApi.CommentToPublish(articleId, commentType, content)) {
            @Override
            public void onSuccess(AddCommentApi.CommentResult result) {
                super.onSuccess(result);
                int code = result.getCode();
                // code 为 1 或 -3 时均算成功
                if (code == -3 || code == 1) {
                    addCommentLocally(result.getData());
                } else {
                    // Any other code keeps the typed text and shows the server's message.
                    UiUtils.showToast("发表评论失败：" + result.getMsg());
                }
            }

            @Override
            public void onFailed(NetworkException ex) {
                super.onFailed(ex);
                UiUtils.showToast("发表评论失败");
            }
        }.call(asBaseActivity());
    }

    /**
     * 删除评论
     */
    private void deleteComment(long commentId, int position) {
        if (commentId < 0) {       // 本地评论
            removeComment(position);
            return;
        }

        // A server comment leaves the list only from this request's success callback; on failure
        // the row stays and the message is shown.
        new CommentRemoveApi(commentId) {
            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);
                removeComment(position);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                UiUtils.showToast("删除评论失败：" + msg);
            }
        }.call(DetailActivity.this.asBaseActivity());
    }

    /*
    视图
     */
    public class CommentAdapter extends BaseListAdapter<ArticleComment> {

        /**
         * One selection map shared by every row and passed to each ArticleCommentView along with
         * its position.
         */
        private final SparseBooleanArray selectedPositions = new SparseBooleanArray();

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            // Rows are ArticleCommentView instances created with the base context.
            return new ArticleCommentView(getBaseContext());
        }

        /**
         * The header rows belong to the ListView, so position is already the data index the delete
         * callback needs.
         */
        @Override
        protected void bindView(int position, View view) {

            ((ArticleCommentView) view).bind((ArticleComment) getItem(position), selectedPositions, position, () -> deleteComment(((ArticleComment) getItem(position)).getId(), position));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.feed_view_article_item_comment;
        }
    }
}
