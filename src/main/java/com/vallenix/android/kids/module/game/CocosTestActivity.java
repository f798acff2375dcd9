/*
 * Hosts a Cocos game opened through a route whose four path segments fill the lecture, course,
 * lesson and game ids. onCreate copies those ids into static ResourceIds fields so the static
 * methods here, which have no activity, can read them. Those methods either turn game callbacks
 * into events for GameBaseActivity's shared event model or build a score report URL. The back key
 * on the GL view is routed to onBackPressed.
 */
package com.vallenix.android.kids.module.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import unnamed.BooleanState;
import unnamed.ResourceIds;
import unnamed.StringTriple;
import unnamed.TypedBase;

@Route("/kids/game/{lectureId}/{courseId}/{lessonId}/{gameId}")
public class CocosTestActivity extends GameBaseActivity {

    @PathVariable
    int lectureId;

    @PathVariable
    int courseId;

    @PathVariable
    int lessonId;

    @PathVariable
    int gameId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first because GameBaseActivity injects the path variables there;
        // copying them earlier would store zeros.
        ResourceIds.gameId = gameId;
        ResourceIds.lectureId = lectureId;
        ResourceIds.courseId = courseId;
        ResourceIds.lessonId = lessonId;
        if (!isTaskRoot()) {
            return;
        }
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with a 16-bit depth buffer and an 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        glSurfaceView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed for both down and up so the view does not pass it on, but only
                // down calls onBackPressed, giving one back action per press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        onBackPressed();
                    }
                    return true;
                }
                return false;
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

    /**
     * Packs the three strings into an event. dealGameEvent reads text as the URL to fetch,
     * imageUrl as the file path to write, and linkUrl as the value reported back to the script.
     */
    public static void download(String text, String imageUrl, String linkUrl) {
        sendGameEvent(new StringTriple(text, imageUrl, linkUrl));
    }

    /**
     * Reads the static copy, so it returns the last game id stored by any instance of this
     * activity.
     */
    public static int jniGetGameId() {
        return ResourceIds.gameId;
    }

    /**
     * Through doBack, true goes straight to onBackPressed and false opens the game dialog.
     */
    public static void backClick(boolean fromFinish) {
        sendGameEvent(new BooleanState(fromFinish));
    }

    /**
     * Type 2 is the share case in dealGameEvent, which reads the egg count back with getValue.
     */
    public static void share(int eggNum) {
        TypedBase event = new TypedBase(2);
        event.setValue(eggNum);
        sendGameEvent(event);
    }

    public static String reportScoreUrl(int score) {
        // Example: ids 3, 4 and 5 with score 7 give the host followed by
        // shaoer/v1/lesson/statistic/add?lectureId=3&courseId=4&lessonId=5&eggCount=7. The ids
        // come from ResourceIds, so onCreate must have run first.
        String url = String.format("%sshaoer/v1/lesson/statistic/add?lectureId=%s&courseId=%s&lessonId=%s&eggCount=%s",
                getHost(),
                ResourceIds.lectureId,
                ResourceIds.courseId,
                ResourceIds.lessonId,
                score
        );
        Log.e("js", "reportScoreUrl:" + url);
        return url;
    }

    /**
     * The returned base ends with a slash, which reportScoreUrl relies on when it appends its
     * path.
     */
    public static String getHost() {
        if ("ol".equals("dev")) {
            return "https://kids-api-dev.example/android/";
        }
        return "https://kids-api.example/android/";
    }
}
