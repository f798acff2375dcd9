/*
 * Shows one comment with its paged replies and lets the user like, reply to, play and delete them.
 * onCreate sets up the views and starts loadMainComment; only when that request succeeds does
 * bindComment build the adapter, header and CommentOperator and start paging replies through
 * loadReplies. Sends from the input view go through sendReply with the reply target chosen by the
 * last tap, and long-press deletion is offered only when the item's user id equals currentUserId.
 * Deleting the main comment needs a confirmation dialog whose button click comes back as a
 * broadcast handled in onBroadcast. finish hands the comment and up to three loaded replies back
 * to the caller as the activity result.
 */
package com.vallenix.android.kids.module.post.detail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountException;
import unnamed.NetworkUtils2;
import unnamed.ActivityStack;
import unnamed.AudioPlayer;
import unnamed.ApiObserver;
import unnamed.BroadcastConfig;
import unnamed.CommentActionListener;
import unnamed.CommentApi;
import unnamed.CommentListAdapter;
import unnamed.CommentOperator;
import unnamed.DialogEvent;
import unnamed.LoadingStateHelper;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StatisticsManager;
import unnamed.UiUtils;

@Route("/kids/post/replies")
public class PostCommentDetailActivity
        extends KidsActivity
        implements CommentActionListener, PostInputView.OnInputEventListener {

    /**
     * Id of the comment to fetch and whose replies are paged; bindComment overwrites it with the
     * server's id, and a successful delete sets it to -1 before finish puts it in the result.
     */
    @RequestParam
    protected int commentId;
    /**
     * Sent as the category value of every analytics event here and forwarded to the post detail
     * route on back press.
     */
    @RequestParam
    protected String typeName = "";

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.input_view)
    PostInputView inputView;
    @BindView(R.id.inputview_mask)
    View inputviewMask;
    @BindView(R.id.comment_list_view)
    ListViewWithLoadMore commentListView;
    @BindView(R.id.loading_default)
    KidsLoadingView loadingView;

    /**
     * Stays true until a reply page comes back with fewer than 10 items or fails; sendReply
     * appends a new reply to the list only when this is false.
     */
    private boolean hasMore = true;
    /**
     * Stays 0 when getUid throws AccountException. The delete ownership checks then compare
     * against 0.
     */
    private int currentUserId;
    /**
     * Set in onCreate when nothing live sits beneath this activity; onBackPressed then opens the
     * post detail page after leaving.
     */
    private boolean openArticleOnExit = false;

    /**
     * Created once in bindComment and kept outside the adapter, so changes to the main comment
     * must be pushed to it with bindComment separately.
     */
    private PostCommentView headerView;
    /**
     * The adapter, operator and header are all assigned in bindComment, after the main comment has
     * loaded.
     */
    private CommentListAdapter commentAdapter;
    private CommentOperator commentOperator;

    /**
     * Null until loadMainComment succeeds; finish and onBackPressed check for that.
     */
    protected CommentInfoVO mainComment;
    /**
     * Set by replyToComment and cleared when the input loses focus; onSend passes whatever it
     * holds at the moment of sending.
     */
    protected CommentInfoVO replyTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadMainComment();

        currentUserId = 0;
        try {
            currentUserId = NetworkUtils2.getInstance().getUid();
        } catch (AccountException e) {
            e.printStackTrace();
        }

        // No previous activity, or one already finishing, means closing this page would leave
        // nothing of the post underneath.
        FbActivity temp = ActivityStack.getInstance().getPreviousActivity();
        if (temp == null || temp.isFinishing())
            openArticleOnExit = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("帖子类别", typeName);
        StatisticsManager.getInstance().logEvent(this, "进入评论详情页", params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback ends as soon as the page leaves the foreground.
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected int getLayoutId() {
        return 2130968875;
    }

    private void initViews() {
        titlebar.setTitle(getString(2131296825));

        inputView.setOnInputEventListener(this);
        // The mask is shown only while the input has focus, so a tap outside the input collapses
        // it.
        inputviewMask.setOnClickListener(v -> inputView.reset());
        inputviewMask.setVisibility(View.GONE);
        inputView.setHint(2131296831);
    }

    @Override
    public void onSend(boolean textMode, String content, int duration) {
        // Passes the reply target chosen at send time, which may be null.
        sendReply(textMode, content, duration, mainComment, replyTarget);
    }

    /**
     * The comment-list and share buttons have no action on this page; these bodies are empty.
     */
    @Override
    public void onCommentsClick() {
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // Losing focus also drops the chosen reply target and restores the default hint, so a new
        // reply needs a fresh tap on a comment.
        inputviewMask.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        if (!hasFocus) {
            replyTarget = null;
            inputView.setHint(2131296831);
        }
    }

    private void bindComment(CommentInfoVO commentInfoVO) {
        this.mainComment = commentInfoVO;
        this.commentId = commentInfoVO.getCommentId();
        // The embedded reply preview is cleared here; finish rebuilds it from the replies loaded
        // on this page.
        commentInfoVO.setFloor(0);
        commentInfoVO.setReplayList(null);

        commentAdapter = new CommentListAdapter(this);
        commentAdapter.setOnPostClickListener(this);
        commentAdapter.setMainComment(mainComment);
        commentListView.setAdapter(commentAdapter);
        // The header is added only if the list has none, so a repeated bind cannot stack a second
        // header.
        if (commentListView.getHeaderViewsCount() == 0) {
            headerView = new PostCommentView(this);
            headerView.setOnPostClickListener(this);
            headerView.setBackgroundColor(getResources().getColor(2131624342));
            headerView.bindComment(mainComment);
            commentListView.addHeaderView(headerView);
        }
        commentListView.setOnLoadMoreListener(() -> loadReplies());
        commentAdapter.notifyDataSetChanged();

        // Like, reply and delete all go through this operator, so none of them work before the
        // main comment is bound.
        commentOperator = new CommentOperator(this);
        // First page: the adapter is still empty, so loadReplies sends -1 as the cursor.
        loadReplies();
    }

    @Override
    public void likeComment(CommentInfoVO comment) {
        // Local like state and count change only in the success callback, after the server accepts
        // the like.
        commentOperator.like(comment, res -> {
            comment.setLike(true);
            comment.setLikeCount(comment.getLikeCount() + 1);

            commentAdapter.notifyDataSetChanged();
            // The main comment is drawn by the header, not the adapter, so it is rebound here when
            // it is the one liked.
            if (comment.getCommentId() == mainComment.getCommentId() && headerView != null)
                headerView.bindComment(comment);

            HashMap<String, String> params = new HashMap<>();
            params.put("帖子类别", typeName);
            StatisticsManager.getInstance().logEvent(getActivity(), "给帖子评论点赞", params);
        });
        // Runs right away, not inside the callback, so the result is OK even if the like request
        // later fails.
        setResult(RESULT_OK);
    }

    @Override
    public void unlikeComment(CommentInfoVO comment) {
        // Mirror of likeComment: the count drops by one only after the server confirms the unlike.
        commentOperator.unlike(comment, res -> {
            comment.setLike(false);
            comment.setLikeCount(comment.getLikeCount() - 1);

            commentAdapter.notifyDataSetChanged();
            if (comment.getCommentId() == mainComment.getCommentId() && headerView != null)
                headerView.bindComment(comment);
        });
    }

    @Override
    public void replyToComment(CommentInfoVO post, CommentInfoVO comment) {
        // The post argument is not used; only the reply target, focus and hint change, and a null
        // comment leaves the default hint in place.
        replyTarget = comment;
        inputView.focusInput();
        if (comment != null) {
            String hint = "回复" + comment.getNickName();
            inputView.setHint(hint);
        }
    }

    @Override
    public void openReplies(CommentInfoVO comment) {
    }

    @Override
    public void onCommentLongClick(View targetView, CommentInfoVO commentInfoVO) {
        // Only the author of the comment gets the delete layer; its button opens
        // DeleteCommentDialog, and the delete itself runs in onBroadcast when that dialog's button
        // broadcast arrives.
        if (commentInfoVO.getUserId() == currentUserId) {
            PostDeleteDialogView deleteDialog = (PostDeleteDialogView) findViewById(R.id.view_delete_layer);
            deleteDialog.setVisibility(View.VISIBLE);
            deleteDialog.setOnClickListener(v -> deleteDialog.setVisibility(View.GONE));
            deleteDialog.showAboveView(targetView, v -> {
                deleteDialog.setVisibility(View.GONE);
                activityHelper.showDialog(DeleteCommentDialog.class);
            });
        }
    }

    @Override
    public void onReplyLongClick(View targetView, CommentInfoVO post, CommentInfoVO reply) {
        // A null reply means the long press was on the main comment, so ownership is checked
        // against the post; otherwise against the reply's author.
        boolean belongComment = reply == null && post.getUserId() == currentUserId;
        boolean belongReply = reply != null && reply.getUserId() == currentUserId;
        if (belongComment || belongReply) {
            // Captures the main comment at press time for the delete request.
            CommentInfoVO tmpComment = this.mainComment;
            PostDeleteDialogView deleteDialog = (PostDeleteDialogView) findViewById(R.id.view_delete_layer);
            deleteDialog.setVisibility(View.VISIBLE);
            deleteDialog.setOnClickListener(v -> deleteDialog.setVisibility(View.GONE));
            deleteDialog.showAboveView(targetView, v -> {
                deleteDialog.setVisibility(View.GONE);
                // Reply deletion has no confirmation dialog; on success the reply count drops by
                // one and the reply leaves the adapter list.
                commentOperator.deleteReply(tmpComment, reply, res -> {
                    mainComment.setReplyCount(mainComment.getReplyCount() - 1);
                    commentAdapter.getItems().remove(reply);
                    commentAdapter.notifyDataSetChanged();
                });
            });
        }
    }

    @Override
    public void playCommentVoice(CommentInfoVO comment) {
        // The completion callback clears the playing flag and redraws both header and list so the
        // voice view stops showing playback.
        AudioPlayer.getInstance().play(comment.getContent(), () -> {
            comment.setPlaying(false);
            if (mainComment != null && headerView != null)
                headerView.bindComment(mainComment);
            commentAdapter.notifyDataSetChanged();
        });

        // The playing flag is set after play is started, then header and list are redrawn to show
        // it.
        comment.setPlaying(true);
        headerView.bindComment(mainComment);
        commentAdapter.notifyDataSetChanged();
    }

    private void sendReply(boolean textMode, final String content, int duration,
                           final CommentInfoVO mainComment, final CommentInfoVO replyTarget) {
        // 0 marks text and 1 voice, the same codes the reply views read from getContentType.
        int type = textMode ? 0 : 1;

        // The parameters shadow the fields, so the reply count below is updated through
        // this.mainComment.
        commentOperator.reply(type, content, duration, mainComment, replyTarget, comment -> {
            inputView.clearInput();
            inputView.reset();
            // The reply count is kept locally so the header and the returned result show the new
            // total without a reload.
            this.mainComment.setReplyCount(this.mainComment.getReplyCount() + 1);

            // All replies are loaded, so append the new one locally
            if (!hasMore) {
                commentAdapter.getItems().add(comment);
                commentAdapter.notifyDataSetChanged();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("帖子类别", typeName);
            StatisticsManager.getInstance().logEvent(getActivity(), "成功回复帖子评论", params);
        });
    }

    private void loadMainComment() {
        // Hides list and input and shows the loading view until the request ends.
        LoadingStateHelper.showLoading(loadingView, commentListView, inputView);
        CommentApi
                .getInstance()
                .getComment(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<CommentInfoVO>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseRsp<CommentInfoVO> commentInfoVOBaseRsp) {
                        super.onSuccess(commentInfoVOBaseRsp);
                        // Null data is taken as a deleted comment: a toast and finish, with no
                        // result set because mainComment is still null.
                        if (commentInfoVOBaseRsp.getData() == null) {
                            UiUtils.showToast("评论已删除，暂时无法查看");
                            finish();
                        } else {
                            LoadingStateHelper.showContent(loadingView, commentListView, inputView);
                            bindComment(commentInfoVOBaseRsp.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        super.onFailure(exception);
                        // The error view's retry reruns the whole main-comment load.
                        LoadingStateHelper.showError(loadingView, v -> loadMainComment());
                    }
                });
    }

    private void loadReplies() {
        // Cursor paging: the last loaded reply's id marks where the next page of 10 starts, e.g. a
        // last reply id of 57 asks for getReplies(commentId, 57, 10), and an empty adapter sends
        // -1.
        int lastId = commentAdapter.getLastItem() != null ? commentAdapter.getLastItem().getReplayId() : -1;
        commentListView.setLoadMoreEnabled(true);
        commentListView.setLoading(true);
        CommentApi
                .getInstance()
                .getReplies(commentId, lastId, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<CommentInfoVO>>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseRsp<List<CommentInfoVO>> listBaseRsp) {
                        super.onSuccess(listBaseRsp);

                        commentListView.setLoading(false);
                        List<CommentInfoVO> data = listBaseRsp.getData();

                        // Determine if we can load more
                        if (data == null || data.size() >= 10) {
                            // Can load more
                            hasMore = true;
                            // The listener is set again each time more pages may follow.
                            commentListView.setOnLoadMoreListener(() -> loadReplies());
                        } else {
                            // Cannot load more
                            commentListView.setNoMoreData();
                            hasMore = false;
                        }

                        commentAdapter.addItems(data);
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        super.onFailure(exception);
                        // A failed page ends paging for this screen; there is no retry path for
                        // replies.
                        commentListView.setNoMoreData();
                        hasMore = false;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the input is open, back only closes it and keeps the page.
        if (inputviewMask.getVisibility() == View.VISIBLE) {
            inputviewMask.setVisibility(View.GONE);
            inputView.reset();
        } else {
            // super.onBackPressed finishes this activity first; the post detail page is then
            // opened with isTopActivity set.
            super.onBackPressed();
            if (openArticleOnExit && mainComment != null) {
                RouteRequest request = new RouteRequest.RouteRequestBuilder()
                        .path("/kids/post/detail")
                        .addParam("articleId", mainComment.getTargetId())
                        .addParam("typeName", typeName)
                        .addParam("isTopActivity", true)
                        .build();
                Router.getInstance().open(this, request);
            }
        }
    }

    @Override
    public void finish() {
        if (mainComment != null) {
            mainComment.setReplayList(new ArrayList<>());
            // At most three loaded replies go into the preview: 7 loaded gives 3, 2 loaded gives
            // 2, none gives an empty list.
            int max = commentAdapter.getDataCount() > 3 ? 3 : commentAdapter.getDataCount();
            for (int i = 0; i < max; i++) {
                mainComment.getReplayList().add(commentAdapter.getItem(i));
            }

            // The result carries the comment id and the updated comment; after a delete the id is
            // -1.
            Intent intent = new Intent();
            intent.putExtra("commentId", commentId);
            intent.putExtra("commentInfo", mainComment);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Subscribes this activity to dialog button broadcasts so the delete confirmation can be
        // handled in onBroadcast.
        return super.getBroadcastConfig()
                .addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if ("DIALOG_BUTTON_CLICKED".equals(intent.getAction())) {
            DialogEvent parser = new DialogEvent(intent);
            // Only a button event from this activity's DeleteCommentDialog, with a loaded comment,
            // triggers the delete.
            if (parser.matches(this, DeleteCommentDialog.class) && mainComment != null) {
                commentOperator.deleteComment(mainComment, res -> {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("帖子类别", typeName);
                    StatisticsManager.getInstance().logEvent(getActivity(), "删除评论", params);

                    // The -1 id is what finish then places in the result.
                    commentId = -1;
                    finish();
                });
            }
        }
    }

    /**
     * Confirmation for deleting the main comment; the three texts come from overridable getters,
     * so a subclass can change them without touching the button wiring.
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
            return getConfirmText();
        }

        protected String getMessageText() {
            return getString(2131296824);
        }

        protected String getConfirmText() {
            return getString(R.string.delete);
        }

        protected String getCancelText() {
            return getString(R.string.cancel);
        }

    }

}
