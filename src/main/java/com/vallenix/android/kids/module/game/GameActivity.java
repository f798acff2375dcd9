/*
 * Runs a Cocos2d-x game for one lesson, identified by lecture, course, lesson and game IDs from
 * the route, plus gameType and startTime parameters. onCreate copies the IDs into static GameInfo
 * fields, and the static methods read those fields back; getGamePath maps gameType to a path
 * through a fixed table. When this activity is the task root, it overlays a GameLoadingView that
 * resumes from startTime. The overlay is removed when a type-4 event reaches dealGameEvent, and
 * onGameStart sends that event. The other static entry points wrap their arguments in events
 * passed to sendGameEvent.
 */
package com.vallenix.android.kids.module.game;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import unnamed.BooleanState;
import unnamed.GameInfo;
import unnamed.StringTriple;
import unnamed.StringUtils2;
import unnamed.TypedBase;

@Route("/kids/game/cocos/{lectureId}/{courseId}/{lessonId}/{gameId}")
public class GameActivity extends GameBaseActivity {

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
    @RequestParam
    long startTime;

    /**
     * Maps gameType values 1 to 4 to game path names; getGamePath returns an empty string for any
     * other type.
     */
    private static Map<Integer, String> GAME_PATH_MAP = new HashMap<>();

    static {
        GAME_PATH_MAP.put(1, "gameBalloon");
        GAME_PATH_MAP.put(2, "gameDolphin");
        GAME_PATH_MAP.put(3, "gameSuperMarket");
        GAME_PATH_MAP.put(4, "gameCrow");
    }

    private GameLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These static fields outlive the instance and are read by the static methods below, so
        // they hold the values of the last GameActivity that was created.
        GameInfo.gameId = gameId;
        GameInfo.gameType = gameType;
        GameInfo.lectureId = lectureId;
        GameInfo.courseId = courseId;
        GameInfo.lessonId = lessonId;
        // The overlay is added only when this activity is the task root; otherwise loadingView
        // stays null, and the focus and hide steps below do nothing.
        if (isTaskRoot()) {
            ViewGroup contentView = findViewById(android.R.id.content);
            if (contentView != null) {
                loadingView = new GameLoadingView(getContext());
                contentView.addView(loadingView);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes fire repeatedly, and the isLoading check makes the animation start only
        // once. The offset is the time since startTime, so the background scroll continues where
        // the previous loading view's scroll was.
        if (loadingView != null && !loadingView.isLoading()) {
            loadingView.startLoading(System.currentTimeMillis() - startTime);
        }
    }

    private void hideLoading() {
        // Returns early once the activity is destroyed, leaving the view hierarchy untouched.
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue and alpha bit sizes (5, 6, 5, 0), then a 16-bit depth and
        // an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        glSurfaceView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Key code 4 is the Back key and action 0 is key down. The key is consumed on both
                // down and up, but onBackPressed runs only on down, so it fires once per press.
                if (keyCode == 4) {
                    if (event.getAction() == 0) {
                        onBackPressed();
                    }
                    ret = true;
                }
                return ret;
            }
        });
        return glSurfaceView;
    }

    @Override
    public int getLectureId() {
        return lectureId;
    }

    @Override
    public int getCourseId() {
        return courseId;
    }

    @Override
    public int getLessonId() {
        return lessonId;
    }

    @Override
    public int getGameId() {
        return gameId;
    }

    @Override
    protected void dealGameEvent(TypedBase event) {
        switch (event.getType()) {
            // 游戏已开始（见 onGameStart）
            case 4:
                hideLoading();
                break;
            default:
                super.dealGameEvent(event);
                break;
        }

    }

    /**
     * The static senders below need no instance; each wraps its arguments in an event for
     * sendGameEvent, which hands it to dealGameEvent.
     */
    public static void onGameStart() {
        Log.e("AAAAA", "GameActivity onGameStart() ......");
        sendGameEvent(new TypedBase(4));
    }

    public static void download(String path, String name, String nextUrl) {
        sendGameEvent(new StringTriple(path, name, nextUrl));
    }

    public static int jniGetGameId() {
        return GameInfo.gameId;
    }

    public static int jniGetLectureId() {
        return GameInfo.lectureId;
    }

    public static int jniGetCourseId() {
        return GameInfo.courseId;
    }

    public static int jniGetLessonId() {
        return GameInfo.lessonId;
    }

    public static void backClick(boolean fromFinish) {
        sendGameEvent(new BooleanState(fromFinish));
    }

    public static void share(int lastEggCount) {
        TypedBase event = new TypedBase(2);
        event.setValue(lastEggCount);
        sendGameEvent(event);
    }

    public static String getGamePath() {
        // Unknown gameType values give null from the map, which is turned into an empty string so
        // callers never receive null.
        String gamePath = GAME_PATH_MAP.get(GameInfo.gameType);
        if (StringUtils2.isEmpty(gamePath)) {
            return "";
        }
        return gamePath;
    }

    /**
     * With host H, lectureId 3, courseId 5, lessonId 7 and count 2, this returns H +
     * "shaoer/v1/lesson/statistic/add?lectureId=3&courseId=5&lessonId=7&eggCount=2"; the host's
     * trailing slash separates it from the path.
     */
    public static String reportScoreUrl(int count) {
        return String.format("%sshaoer/v1/lesson/statistic/add?lectureId=%s&courseId=%s&lessonId=%s&eggCount=%s",
                getHost(), GameInfo.lectureId, GameInfo.courseId, GameInfo.lessonId, count);
    }

    public static String getHost() {
        String host = "https://kids-api.example/android/";
        if ("ol".equals("dev")) {
            host = "http://kids-api-dev.example/android/";
        }
        return host;
    }

}
