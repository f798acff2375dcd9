/*
 * Opens from either of two episode routes and fetches the episodes for the lecture and episode IDs
 * on an IO thread, handling the result on the main thread. On success it launches the first
 * episode through EpisodeLauncher and closes itself. On failure the page stays open, and the
 * loading view offers a retry that repeats the same request.
 */
package com.vallenix.android.kids.module.episode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.CollectionUtils;

import android.os.Bundle;
import android.view.View;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import java.util.List;

import unnamed.LectureApi;
import unnamed.ApiObserver;
import unnamed.EpisodeLauncher;

/**
 * 精彩课堂视频集详情
 */
@Route({
        "/kids/{kePrefix}/video/live/{lectureId}/{episodeId}",
        "/kids/{kePrefix}/video/offline/{lectureId}/{episodeId}"
})
public class EpisodeDetailActivity extends KidsActivity {
    @PathVariable
    protected String kePrefix;
    @PathVariable
    protected long lectureId;
    @PathVariable
    protected long episodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadEpisodes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_episode_detail;
    }

    private void loadEpisodes() {
        // getEpisodes takes int IDs, so each long path value is narrowed here; values outside int
        // range do not arrive unchanged.
        LectureApi.getEpisodes((int) lectureId, (int) episodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<Episode>>>(this.getActivity()) {

                    @Override
                    public void onSuccess(BaseRsp<List<Episode>> listBaseRsp) {
                        super.onSuccess(listBaseRsp);
                        // With an empty list nothing is launched, but the page still closes below.
                        if (!CollectionUtils.isEmpty(listBaseRsp.getData())) {
                            // 取列表中的第一个数据
                            Episode episode = listBaseRsp.getData().get(0);
                            EpisodeLauncher.launch(EpisodeDetailActivity.this.getActivity(), episode);
                        }
                        // Runs on every successful response, so this page never stays visible
                        // after a load succeeds.
                        finish();
                    }

                    @Override
                    public void onFailed(ApiException exception) {
                        super.onFailed(exception);
                        // Only the failure path keeps the activity alive, so the user can retry
                        // from the error state.
                        showLoadError(exception);
                    }
                });
    }

    private void showLoadError(Throwable throwable) {

        // The cast requires the view with id loading_view in activity_episode_detail to be a
        // KidsLoadingView.
        KidsLoadingView loadingView = (KidsLoadingView) findViewById(R.id.loading_view);
        loadingView.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the whole request, so a later success launches the episode and
                // finishes as usual.
                loadEpisodes();
            }
        });
    }
}
