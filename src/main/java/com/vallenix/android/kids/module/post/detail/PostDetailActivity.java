/*
 * Shows one article with its comments. The article view model loads the post, and once an unlocked
 * article arrives, bindArticle wires up a comments view model, adds the article view and a comment
 * header as list headers, and turns on paged loading. Text from PostInputView goes through onSend
 * and becomes either a top-level comment or a reply. replyMode, parentComment and replyComment
 * choose which: replyToComment sets them and losing input focus resets them. Likes, posts and
 * deletes go through CommentOperator, and only a success callback changes the in-memory comments,
 * redraws the list and tracks analytics. Full-screen video moves the player view into
 * videoContainer and later puts it back.
 */
package com.vallenix.android.kids.module.post.detail;

import android.arch.lifecycle.ViewModelProviders;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.kids.module.post.data.ArticleInfoVO;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.kids.module.post.viewmodel.PostCommentsViewModel;
import com.vallenix.android.kids.module.post.viewmodel.PostDetailViewModel;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.data.ShareInfo;
import com.vallenix.kids.common.player.LessonVideoView;
import com.vallenix.kids.common.share.KidsShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountException;
import unnamed.NetworkUtils2;
import unnamed.ActivityStack;
import unnamed.AudioPlayer;
import unnamed.BroadcastConfig;
import unnamed.CommentActionListener;
import unnamed.CommentOperator;
import unnamed.DialogEvent;
import unnamed.Analytics;
import unnamed.LoadingStateHelper;
import unnamed.PostCommentsAdapter;
import unnamed.RouteRequest;
import unnamed.Router;

@Route("/kids/post/detail")
public class PostDetailActivity extends KidsActivity implements CommentActionListener,
        PostInputView.OnInputEventListener {

    /**
     * Sent with every new top-level comment in postComment and used as the key when the article
     * view model loads the post.
     */
    @RequestParam
    protected int articleId;

    @RequestParam
    protected String typeName = "";

    /**
     * onCreate forces this to true when no live activity lies below this one; when true, leaving
     * with back also opens the main page.
     */
    @RequestParam
    protected boolean isTopActivity = false;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.comment_input_view)
    PostInputView inputView;
    @BindView(R.id.inputview_mask)
    View inputviewMask;
    @BindView(R.id.lv_comments)
    PostDetailListView commentListView;
    @BindView(R.id.video_container)
    ViewGroup videoContainer;
    @BindView(R.id.lock_layout)
    FrameLayout lockLayout;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;

    private PostDetailViewModel viewModel;
    private PostCommentsViewModel commentsViewModel;
    /**
     * Set only when bindArticle receives an unlocked article; shareArticle does nothing while it
     * is null.
     */
    private ArticleInfoVO article;
    /**
     * Built once as the first list header and only for an unlocked article, so it can still be
     * null in onDestroy and openReplies, which check it.
     */
    private PostDetailView detailView;
    private PostCommentsAdapter adapter;
    /**
     * Created in bindArticle, so comment actions depend on an article having been bound.
     */
    private CommentOperator commentActionHelper;
    /**
     * Both of these are non-null only while a video is full screen; videoOriginalParent records
     * where the player goes back to when full screen ends.
     */
    private LessonVideoView fullScreenVideoView;
    private ViewGroup videoOriginalParent;

    /**
     * 0 posts a top-level comment and any other value posts a reply; replyToComment sets 1 and
     * losing input focus sets 0 again.
     */
    private int replyMode = 0;
    private CommentInfoVO parentComment;
    private CommentInfoVO replyComment;
    /**
     * Holds the comment between the long-press delete popup and the confirm dialog's button
     * broadcast, which is handled in onBroadcast.
     */
    private CommentInfoVO pendingDeleteComment;

    /**
     * Compared with comment and reply authors to decide whether the delete popup appears; it stays
     * 0 when the uid lookup throws.
     */
    private int currentUserId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before initViewModels, because an article delivered to the observer
        // calls bindArticle, which uses the adapter created in initViews.
        initViews();
        initViewModels();

        try {
            // Throws AccountException when not logged in, leaving currentUserId at 0.
            currentUserId = NetworkUtils2.getInstance().getUid();
        } catch (AccountException e) {
            e.printStackTrace();
        }

        // Without a live activity underneath, going back has to open the main page
        FbActivity topActivity = ActivityStack.getInstance().getPreviousActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            isTopActivity = true;
        }

        // Portrait is the normal mode; only enterFullScreen switches to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Page-open analytics event tagged with the post category; typeName is an empty string
        // when no category was given.
        Map<String, String> maps = new HashMap<>();
        maps.put("帖子类别", typeName);
        Analytics.getInstance().track(
                this,
                "进入帖子详情",
                maps);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailView != null) {
            detailView.releaseAll();
        }
        // Stops any comment voice clip; onPause does the same, so a clip stops as soon as the page
        // leaves the foreground.
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kids_post_activity_post_detail;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stop();
    }

    private void initViews() {
        titleBar.setTitle(getString(R.string.post_detail_title));
        titleBar.setBackImageResId(R.drawable.kids_post_black_btn_back);
        titleBar.setRightTextVisible(false);

        inputView.setOnInputEventListener(this);
        // The mask covers the page while the input has focus, and tapping it resets the input
        // view.
        inputviewMask.setOnClickListener(view -> {
            inputView.reset();
        });
        inputviewMask.setVisibility(View.GONE);

        // true matches the unfocused state; after this, onFocusChanged passes !hasFocus on every
        // change.
        inputView.updateButtons(true);

        // The activity handles every row action from the comment list: like, reply, open replies,
        // long press and voice playback.
        adapter = new PostCommentsAdapter(this);
        adapter.setCommentActionListener(this);
        commentListView.setAdapter(adapter);
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public void onSend(boolean isText, String content, int duration) {
        if (replyMode == 0) {
            postComment(isText, content, duration);
        } else {
            postReply(isText, content, duration, parentComment, replyComment);
        }
    }

    @Override
    public void onCommentsClick() {
        Analytics.getInstance().track(this,
                "帖子点击底部消息数按钮");
        // The article view is header 0 and the comment header is header 1 (both added in
        // bindArticle), so position 1 jumps to the start of the comments.
        commentListView.setSelection(1);
    }

    @Override
    public void onShareClick() {
        shareArticle();
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // The mask is visible exactly while the input has focus.
        inputviewMask.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        // Losing focus ends any reply in progress and restores the comment hint, so the next send
        // goes to the article.
        if (!hasFocus) {
            replyMode = 0;
            parentComment = null;
            replyComment = null;
            inputView.setHint(R.string.comment_input_comment_hint);
        } else {
            // Gaining focus stops comment audio and pauses the article's media before typing or
            // recording starts.
            AudioPlayer.getInstance().stop();
            detailView.pauseAll();
        }
        inputView.updateButtons(!hasFocus);
    }

    /**
     * Copies the article's share data into the share module's ShareInfo type and passes it to the
     * dialog's arguments under that class's name; the text field is the title followed directly by
     * the URL, with no separator.
     */
    private void shareArticle() {
        if (article != null) {
            ShareInfo shareInfo = article.getShareInfo();
            com.vallenix.android.module.share.ShareInfo info = new com.vallenix.android.module.share.ShareInfo();
            info.setTitle(shareInfo.getShareTitle());
            info.setDescription(shareInfo.getShareDesc());
            info.setThumbUrl(shareInfo.getSharePicUrl());
            info.setJumpUrl(shareInfo.getShareUrl());
            info.setText(shareInfo.getShareTitle() + shareInfo.getShareUrl());
            Bundle arg = new Bundle();
            arg.putSerializable(com.vallenix.android.module.share.ShareInfo.class.getName(), info);
            activityHelper.showDialog(KidsShareDialog.class, arg).setListener(() -> {

            });
        }
    }

    /**
     * The article LiveData drives the page state. It starts in loading; a null value or a posted
     * error shows the error state with a retry that calls loadArticle; any other value shows the
     * content and binds the article.
     */
    private void initViewModels() {
        viewModel = ViewModelProviders.of(this).get(PostDetailViewModel.class);
        viewModel.setArticleId(articleId);
        LoadingStateHelper.showLoading(loadingView, commentListView, inputView);
        viewModel.getArticle().observe(this, article -> {
            if (article == null) {
                LoadingStateHelper.showError(loadingView, view -> viewModel
                        .loadArticle());
            } else {
                LoadingStateHelper.showContent(loadingView, commentListView, inputView);
                bindArticle(article);
            }
        });
        viewModel.getError().observe(this,
                (error) -> LoadingStateHelper.showError(loadingView,
                        view -> PostDetailActivity.this
                                .viewModel.loadArticle()));
        // The load starts only after both observers are registered, so the first result cannot be
        // missed.
        viewModel.loadArticle();
    }

    /**
     * Called on every non-null article emission. A locked article shows the lock overlay and
     * returns early, so the article and comments are left unbound.
     */
    private void bindArticle(ArticleInfoVO article) {
        if (showLockInfo(article)) {
            return;
        }

        this.article = article;

        // ViewModelProviders gives back the same instance for this activity, so repeated binds
        // reuse one comments view model.
        commentsViewModel = ViewModelProviders.of(this).get(PostCommentsViewModel.class);
        commentsViewModel.setTarget(article.getTypeId(), article.getArticleId());
        commentsViewModel.getComments().observe(PostDetailActivity.this, comments -> {
            // Every delivered page ends the load-more spinner; once the view model reports no more
            // pages, the list shows its end-of-data state.
            commentListView.setLoading(false);
            if (!commentsViewModel.isHasMore()) {
                commentListView.setNoMoreData();
            }

            adapter.setComments(comments);
            adapter.notifyDataSetChanged();
            // The empty state depends on the full list size, so it appears only when there are
            // zero comments.
            adapter.updateEmptyState(getActivity(), comments.size()
                    == 0);
        });
        // On a failed load only the spinner stops; the list keeps the comments it already has.
        commentsViewModel.getError().observe(this, e -> {
            commentListView.setLoading(false);
        });
        // The bottom bar's count follows the view model, which postComment raises and deletions
        // lower.
        commentsViewModel.getCommentCount().observe(this, inputCnt -> {
            inputView.setInputCommentsNum(inputCnt);
        });

        commentActionHelper = new CommentOperator(this);

        // Headers are added only on the first bind, so a later emission of the article does not
        // add a second article view; detailView keeps showing the first article it was given.
        if (commentListView.getHeaderViewsCount() == 0) {
            detailView = new PostDetailView(this);
            detailView.setArticleInfo(article);
            commentListView.addHeaderView(detailView);
            // Starting article playback stops any comment voice clip.
            detailView.setPostPlayListener(() -> {
                AudioPlayer.getInstance().stop();
            });
            detailView.setOnFullScreenListener(new PostDetailView.OnFullScreenListener() {
                @Override
                public void onEnterFullScreen(LessonVideoView videoView) {
                    enterFullScreen(videoView);
                }

                @Override
                public void onExitFullScreen(LessonVideoView videoView) {
                    exitFullScreen(videoView);
                }
            });

            // The second header, at position 1, which is the one onCommentsClick scrolls to.
            View header = LayoutInflater.from(this).inflate(R.layout.kids_post_view_comment_header,
                    null);
            commentListView.addHeaderView(header);
        }

        // Reaching the end of the list calls loadMoreComments, which shows the spinner and asks
        // the view model for the next page.
        commentListView.setOnLoadMoreListener(() -> {
            loadMoreComments();
        });

        adapter.notifyDataSetChanged();

    }

    /**
     * Returns false and hides the overlay when there is no lock info or it is not locked.
     * Otherwise it fills the overlay with the lock reason and button text and returns true, which
     * makes bindArticle stop.
     */
    private boolean showLockInfo(ArticleInfoVO article) {
        if (article == null || article.getLockInfo() == null
                || !article.getLockInfo().isLock()) {
            lockLayout.setVisibility(View.GONE);
            return false;
        }

        lockLayout.setVisibility(View.VISIBLE);

        // Cleared before inflating, so calling this again does not stack a second copy of the lock
        // layout.
        lockLayout.removeAllViews();
        LayoutInflater.from(getActivity()).
                inflate(R.layout.kids_post_view_article_lock, lockLayout);
        TextView reasonText = (TextView) lockLayout.findViewById(R.id.lock_reason);
        TextView buttonText = (TextView) lockLayout.findViewById(R.id.to_unlock);
        reasonText.setText(article.getLockInfo().getLockReason());
        buttonText.setText(article.getLockInfo().getButtonName());

        // Swallow clicks so the locked content underneath can't be touched
        lockLayout.setOnClickListener(v -> {

        });
        final String jumpUrl = article.getLockInfo().getJumpUrl();
        // A native URL is opened directly through the router; any other URL is opened at the
        // /browser route, passed as its "url" parameter.
        buttonText.setOnClickListener((View v) -> {
            if (article.getLockInfo().isNativeUrl()) {
                Router.getInstance().open(getActivity(), jumpUrl);
            } else {
                RouteRequest routeRequest = new RouteRequest.RouteRequestBuilder()
                        .uri("/browser")
                        .param("url", jumpUrl)
                        .build();
                Router.getInstance().open(getActivity(), routeRequest);
            }
        });
        Analytics.getInstance().track(getActivity(), "无权限查看页面出现");
        return true;
    }

    /**
     * Switches to landscape full screen, hides the rest of the page, and moves the player into
     * videoContainer while remembering its old parent for exitFullScreen.
     */
    private void enterFullScreen(LessonVideoView videoView) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBar.setVisibility(View.INVISIBLE);
        inputView.setVisibility(View.INVISIBLE);
        commentListView.setVisibility(View.INVISIBLE);

        fullScreenVideoView = videoView;
        videoOriginalParent = (ViewGroup) fullScreenVideoView.getParent();

        // An Android view can have only one parent, so the player has to be detached before
        // videoContainer can add it.
        videoOriginalParent.removeView(fullScreenVideoView);
        videoContainer.addView(fullScreenVideoView);
    }

    /**
     * Undoes enterFullScreen using the stored fields rather than the argument, then clears them;
     * onBackPressed relies on fullScreenVideoView being null to know full screen has ended.
     */
    private void exitFullScreen(LessonVideoView videoView) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBar.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.VISIBLE);
        commentListView.setVisibility(View.VISIBLE);

        videoContainer.removeView(fullScreenVideoView);
        // The player is appended at the end of the original parent's children; its earlier index
        // is not restored.
        videoOriginalParent.addView(fullScreenVideoView);

        fullScreenVideoView = null;
        videoOriginalParent = null;
    }

    @Override
    public void onBackPressed() {
        if (fullScreenVideoView != null) {
            fullScreenVideoView.findViewById(R.id.video_control_full_screen_button).performClick();
        } else if (inputviewMask.getVisibility() == View.VISIBLE) {
            inputviewMask.setVisibility(View.GONE);
            inputView.reset();
        } else {
            super.onBackPressed();
            // If this page was at the bottom of the stack, the main page is opened after leaving.
            if (isTopActivity) {
                Router.getInstance().open(this, "/kids/main");
            }
        }
    }

    private void loadMoreComments() {
        commentListView.setLoading(true);
        commentsViewModel.loadComments();
    }

    @Override
    public void likeComment(CommentInfoVO commentInfoVO) {
        commentActionHelper.like(commentInfoVO, result -> {
            commentInfoVO.setLike(true);
            commentInfoVO.setLikeCount(commentInfoVO.getLikeCount() + 1);
            adapter.notifyDataSetChanged();
            Map<String, String> maps = new HashMap<>();
            maps.put("帖子类别", typeName);
            Analytics.getInstance().track(
                    getActivity(),
                    "给帖子评论点赞",
                    maps);
        });
    }

    @Override
    public void unlikeComment(CommentInfoVO commentInfoVO) {
        // Mirrors likeComment without analytics; on success a count of 5 becomes 4.
        commentActionHelper.unlike(commentInfoVO, result -> {
            commentInfoVO.setLike(false);
            commentInfoVO.setLikeCount(commentInfoVO.getLikeCount() - 1);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void replyToComment(CommentInfoVO parentComment, CommentInfoVO replyComment) {
        replyMode = 1;
        this.parentComment = parentComment;
        this.replyComment = replyComment;
        String repliedName = replyComment == null ? parentComment.getNickName() : replyComment
                .getNickName();
        inputView.setHint("回复" + repliedName);
        inputView.focusInput();
    }

    @Override
    public void openReplies(CommentInfoVO parentComment) {
        if (detailView != null) {
            detailView.pauseAll();
        }

        RouteRequest routeRequest = new RouteRequest.RouteRequestBuilder()
                .uri("/kids/post/replies")
                .param("commentId", parentComment.getCommentId())
                .param("typeName", typeName)
                .requestCode(20010)
                .build();
        Router.getInstance().open(this, routeRequest);
    }

    @Override
    public void onCommentLongClick(View pressedView, CommentInfoVO parentComment) {
        if (parentComment.getUserId() == currentUserId) {
            PostDeleteDialogView deleteView = (PostDeleteDialogView) findViewById(R.id.comment_delete_view);
            deleteView.setVisibility(View.VISIBLE);
            // Tapping the popup's background hides it without deleting anything.
            deleteView.setOnClickListener((v) -> {
                deleteView.setVisibility(View.GONE);
            });
            deleteView.showAboveView(pressedView, (v) -> {
                deleteView.setVisibility(View.GONE);
                pendingDeleteComment = parentComment;
                activityHelper.showDialog(DeleteCommentDialog.class);
            });
        }
    }

    @Override
    public void onReplyLongClick(View pressedView, CommentInfoVO parentComment,
            CommentInfoVO replyCmt) {
        // Only the author of the reply (or of the comment when there is no reply) may delete it
        if ((replyCmt == null || replyCmt.getUserId() == currentUserId)
                && (replyCmt != null || parentComment.getUserId() == currentUserId)) {
            PostDeleteDialogView deleteView = (PostDeleteDialogView) findViewById(R.id.comment_delete_view);
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener((v) -> {
                deleteView.setVisibility(View.GONE);
            });
            deleteView.showAboveView(pressedView, (v) -> {
                deleteView.setVisibility(View.GONE);
                // Replies are deleted without a confirm dialog. On success the parent's reply
                // count drops by one and the reply leaves the inline list, so 3 replies become 2.
                commentActionHelper.deleteReply(parentComment, replyCmt, result -> {
                    parentComment.setReplyCount(parentComment.getReplyCount() - 1);
                    parentComment.getReplayList().remove(replyCmt);
                    adapter.notifyDataSetChanged();
                });
            });
        }
    }

    @Override
    public void playCommentVoice(CommentInfoVO commentInfoVO) {
        detailView.pauseAll();
        AudioPlayer.getInstance().play(commentInfoVO.getContent(), () -> {
            commentInfoVO.setPlaying(false);
            adapter.notifyDataSetChanged();
        });
        commentInfoVO.setPlaying(true);
        adapter.notifyDataSetChanged();
    }

    private void postComment(boolean isText, String content, int duration) {
        // 0 marks a text comment and 1 a voice comment, which carries its duration.
        int contentType = isText ? 0 : 1;
        commentActionHelper.postComment(contentType, content, duration, articleId, (commentInfo) -> {
            inputView.clearInput();
            inputView.reset();
            // The new comment is added to the list only when every page has loaded; while more
            // pages remain, the list is left as it is and only the count rises.
            if (!commentsViewModel.isHasMore()) {
                List<CommentInfoVO> comments = commentsViewModel.getComments().getValue();
                comments.add(commentInfo);
                // postValue re-emits the same list, so the comments observer refreshes the
                // adapter.
                commentsViewModel.getComments().postValue(comments);
            }
            commentsViewModel.increaseCommentCount();
            Map<String, String> maps = new HashMap<>();
            maps.put("帖子类别", typeName);
            Analytics.getInstance().track(
                    getActivity(),
                    "成功评论帖子",
                    maps);
        });
    }

    private void postReply(boolean isText, String content, int duration,
            CommentInfoVO parentComment, CommentInfoVO replyComment) {
        int contentType = isText ? 0 : 1;
        commentActionHelper.postReply(contentType, content, duration, parentComment, replyComment, (replyCmt) -> {
            inputView.clearInput();
            inputView.reset();
            // The reply count always rises by one, but the reply joins the inline list only while
            // it holds fewer than 3; with 3 shown, the count goes from 5 to 6 and the list stays
            // at 3.
            parentComment.setReplyCount(parentComment.getReplyCount() + 1);
            List<CommentInfoVO> replyList = parentComment.getReplayList();
            // A comment with no replies may have a null list, so one is created and attached
            // before the reply is added.
            if (replyList == null) {
                replyList = new ArrayList<>();
                parentComment.setReplayList(replyList);
            }
            // Only the first few replies are shown inline under a comment
            if (replyList.size() < 3) {
                replyList.add(replyCmt);
            }
            adapter.notifyDataSetChanged();
            Map<String, String> maps = new HashMap<>();
            maps.put("帖子类别", typeName);
            Analytics.getInstance().track(
                    getActivity(),
                    "成功回复帖子评论",
                    maps);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 20010) {
            // The extra named commentId carries the outcome code that is checked against -1 below.
            int reason = data.getIntExtra("commentId", 0);
            CommentInfoVO parentCommentInfo = (CommentInfoVO) data.getSerializableExtra("commentInfo");
            List<CommentInfoVO> comments = commentsViewModel.getComments().getValue();
            for (CommentInfoVO commentInfo : comments) {
                if (commentInfo.getCommentId() != parentCommentInfo.getCommentId()) {
                    continue;
                }
                // -1 means the comment was deleted on the replies page
                if (reason == -1) {
                    comments.remove(commentInfo);
                    commentsViewModel.decreaseCommentCount();
                } else {
                    commentInfo.setLike(parentCommentInfo.isLike());
                    commentInfo.setLikeCount(parentCommentInfo.getLikeCount());
                    commentInfo.setReplyCount(parentCommentInfo.getReplyCount());
                    commentInfo.setReplayList(parentCommentInfo.getReplayList());
                }
                break;
            }
            // Re-emitted whether or not a match was found, so the observer always redraws.
            commentsViewModel.getComments().postValue(comments);
        } else {
            // Other request codes and cancelled results are passed to the parent class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        return super.getBroadcastConfig().addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if ("DIALOG_BUTTON_CLICKED".equals(intent.getAction())) {
            DialogEvent dialogClickParser = new DialogEvent(intent);
            if (dialogClickParser.matches(this, DeleteCommentDialog.class)
                    && pendingDeleteComment != null) {
                commentActionHelper.deleteComment(pendingDeleteComment, result -> {
                    List<CommentInfoVO> comments = commentsViewModel.getComments().getValue();
                    comments.remove(pendingDeleteComment);
                    commentsViewModel.getComments().postValue(comments);
                    commentsViewModel.decreaseCommentCount();
                    Map<String, String> maps = new HashMap<>();
                    maps.put("帖子类别", typeName);
                    Analytics.getInstance().track(
                            getActivity(),
                            "删除评论",
                            maps);
                });
            }
        }
    }

    /**
     * Confirm dialog shown from onCommentLongClick; its three protected getters supply the message
     * and button strings and can be overridden.
     */
    public static class DeleteCommentDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getNegativeButtonText() {
            return getCancelText();
        }

        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getPositiveButtonText() {
            return getDeleteText();
        }

        protected String getMessageText() {
            return getString(R.string.post_comments_delete_dialog_msg);
        }

        protected String getDeleteText() {
            return getString(R.string.delete);
        }

        protected String getCancelText() {
            return getString(R.string.cancel);
        }
    }
}
