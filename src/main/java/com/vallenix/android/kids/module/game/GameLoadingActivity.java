/*
 * Shows a full-screen GameLoadingView and, on the first window focus gain, starts its animation
 * from zero. When the view reports the time its scroll began, the page routes to the Cocos game
 * route with the same IDs, gameType, and that time as startTime, so the game's own loading view
 * can continue the animation. Any later focus gain finishes this page.
 */
package com.vallenix.android.kids.module.game;

import android.os.Bundle;

import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StatusBarUtils;

@Route("/kids/game/{lectureId}/{courseId}/{lessonId}/{gameId}")
public class GameLoadingActivity extends KidsActivity {

    @PathVariable
    int lectureId;
    @PathVariable
    int courseId;
    @PathVariable
    int lessonId;
    @PathVariable
    int gameId;
    @RequestParam
    int gameType;

    private boolean started = false;
    private GameLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersive(this, true);
        loadingView = new GameLoadingView(this);
        setContentView(loadingView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The started flag splits focus gains: the first one starts loading, and any later one
            // closes the page.
            if (started) {
                finish();
            } else {
                started = true;
                loadingView.startLoading(0);
                // The listener is set just after startLoading; the view calls it on the first
                // animation frame with a nonzero fraction, and then clears it, so startGame runs
                // once.
                loadingView.setOnLoadingStartListener(startTime -> startGame(startTime));
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // No layout resource is used here, because onCreate sets the loading view itself as the
        // content.
        return 0;
    }

    private void startGame(long startTime) {
        // Must match GameActivity's route pattern; IDs 1, 2, 3, 4 give "/kids/game/cocos/1/2/3/4".
        String url = String.format("/kids/game/cocos/%d/%d/%d/%d", lectureId, courseId, lessonId, gameId);
        RouteRequest request = new RouteRequest.RouteRequestBuilder().uriString(url)
                .addParam("gameType", gameType)
                .addParam("startTime", startTime).build();
        Router.getInstance().route(this, request);
    }
}
