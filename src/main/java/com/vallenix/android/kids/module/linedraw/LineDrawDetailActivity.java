/*
 * Plays one line-drawing video handed over by the router and lets the user share it. onCreate
 * calls initView, which wires the back and share buttons, points the player at the item's URL with
 * request headers, prepares it, and schedules a slightly delayed start on the main thread.
 * Playback completion closes the screen. Sharing uses the item's share info if it already has one;
 * otherwise it fetches the item by id, stores the result on the item, and then shows the dialog.
 * onDestroy releases the video view.
 */
package com.vallenix.android.kids.module.linedraw;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.data.ShareInfo;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.module.kids.pronunciation.view.KidsVideoPlayerView;

import java.util.concurrent.TimeUnit;

import unnamed.ApiObserver;
import unnamed.CommentApi;
import unnamed.PlayGuard;
import unnamed.VideoListener;
import unnamed.VideoRequestHeaders;

@Route("/kids/linedraw/detail")
public class LineDrawDetailActivity extends KidsActivity {

    /**
     * Supplied through the route request; LineDrawViewHolder sends it under the param name
     * lineDraw, which matches this field.
     */
    @RequestParam
    LineDraw lineDraw;

    @BindView(unnamed.R.id.video_player_view)
    KidsVideoPlayerView videoPlayerView;
    @BindView(unnamed.R.id.back_button)
    ImageView backBtn;
    @BindView(unnamed.R.id.share_button)
    ImageView shareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the bound view fields and lineDraw, so both must already be set
        // when this call runs.
        initView();
    }

    private void initView() {
        backBtn.setOnClickListener(v -> finish());
        shareBtn.setOnClickListener(v-> share());
        videoPlayerView.getVideoView().setVideoPath(lineDraw.getUrl(), VideoRequestHeaders.build(this));
        // Prepare only loads the source here; starting is deferred to the timer below.
        videoPlayerView.getVideoView().prepare();
        videoPlayerView.getVideoView().setVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            }

            @Override
            public void onCompleted() {
                // Finishing when playback ends returns the user to the list without an extra tap.
                finish();
            }
        });
        // The 20 ms timer posts the start back to the main thread. If the activity is invalid by
        // then, or PlayGuard.canPlay refuses (it is given a check of whether the player is
        // prepared), the video stays prepared but never starts.
        Observable.timer(20, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (isInvalid() || !PlayGuard.canPlay(LineDrawDetailActivity.this, () -> videoPlayerView.getVideoView().isPrepared())) {
                        return;
                    }
                    videoPlayerView.getVideoView().start();
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen goes away; nothing may touch the video view after this.
        videoPlayerView.getVideoView().release();
    }

    private void share() {
        // Share info is cached on the item. The first tap without it triggers a fetch, and
        // onSuccess stores the result, so later taps skip the network.
        if (lineDraw.getShareInfo() != null) {
            showShareDialog(lineDraw.getShareInfo());
        } else {
            CommentApi.getInstance().getLineDraw(lineDraw.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseRsp<LineDraw>>(getContext()) {
                        @Override
                        public void onSuccess(BaseRsp<LineDraw> rsp) {
                            super.onSuccess(rsp);
                            lineDraw.setShareInfo(rsp.getData().getShareInfo());
                            showShareDialog(lineDraw.getShareInfo());
                        }
                    });
        }
    }

    private void showShareDialog(ShareInfo shareInfo) {
        // A null share info shows nothing, with no message.
        if (shareInfo != null) {
            com.vallenix.android.module.share.ShareInfo info;
            info = new com.vallenix.android.module.share.ShareInfo();
            info.setTitle(shareInfo.getShareTitle());
            info.setDescription(shareInfo.getShareDesc());
            info.setThumbUrl(shareInfo.getSharePicUrl());
            info.setJumpUrl(shareInfo.getShareUrl());
            // Title and URL are joined with no separator, e.g. title "Cat" and URL "u" give
            // "Catu".
            info.setText(shareInfo.getShareTitle() + shareInfo.getShareUrl());
            Bundle extra = new Bundle();
            // The bundle key is the fully qualified class name of the share module's ShareInfo
            // type.
            extra.putSerializable(com.vallenix.android.module.share.ShareInfo.class.getName(), info);
            KidsShareDialog shareDialog = activityHelper.showDialog(KidsShareDialog.class, extra);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout resource id written as a raw integer.
        return 2130968862;
    }
}
