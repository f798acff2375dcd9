/*
 * Base for Cocos game screens that adds an architecture-components lifecycle to Cocos2dxActivity
 * so it can observe LiveData. Game code posts typed events from any thread through the static
 * sendGameEvent into a GameEventViewModel shared under a fixed key. The activity observes that
 * model and dispatches each event by type: back handling, a share dialog, or a file download whose
 * outcome is reported to the game's JavaScript on the GL thread. Subclasses supply the four ids
 * passed to the routed dialog.
 */
package com.vallenix.android.kids.module.game;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import unnamed.BooleanState;
import unnamed.HttpDns;
import unnamed.NetworkClient;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringTriple;
import unnamed.TypedBase;
import unnamed.SharedViewModels;

public abstract class GameBaseActivity extends Cocos2dxActivity implements LifecycleOwner {
    /**
     * Request codes for the routed dialog; onActivityResult acts only on the back code's result.
     */
    private final static int REQUEST_GAME_BACK = 10050;
    private final static int REQUEST_GAME_SHARE = 10051;


    /**
     * Key under which SharedViewModels keeps the one event model that both sendGameEvent and
     * initViewModel use.
     */
    private static final String VIEW_MODEL_GAME_EVENT = "VIEW_MODEL_GAME_EVENT";

    private LifecycleRegistry mLifecycleRegistry;

    public GameBaseActivity() {
        // Created in the constructor so getLifecycle never returns null, even before onCreate.
        mLifecycleRegistry = new LifecycleRegistry(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle callback marks the matching state, so LiveData observers registered with
        // this activity become active once STARTED and are removed at DESTROYED.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        // Extras are injected here, before subclasses read their route fields after super.onCreate
        // and before the event observer is attached.
        Router.getInstance().injectExtras(this);
        Router.getInstance().init(getApplication());
        initViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleRegistry.markState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleRegistry.markState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onDestroy() {
        // Marked before super.onDestroy so observers detach before the Cocos teardown runs.
        mLifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }


    private void initViewModel() {
        GameEventViewModel gameEventViewModel = SharedViewModels.getInstance().get(VIEW_MODEL_GAME_EVENT, GameEventViewModel.class);
        // Observed with this activity as owner, so events are delivered on the main thread and
        // only while the activity is at least STARTED.
        gameEventViewModel.getEvents().observe(this, typedBase -> {
            dealGameEvent(typedBase);
        });
    }

    @Override
    public boolean isTaskRoot() {
        return true;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }


    /**
     * Static so game code can call it without an activity reference. The null check covers
     * SharedViewModels returning nothing.
     */
    public static void sendGameEvent(TypedBase event) {
        GameEventViewModel gameEventViewModel = SharedViewModels.getInstance().get(VIEW_MODEL_GAME_EVENT, GameEventViewModel.class);
        if (gameEventViewModel != null) {
            gameEventViewModel.postEvent(event);
        }
    }

    protected void dealGameEvent(TypedBase event) {
        // Types map to payload classes: 1 carries a BooleanState, 2 an int value, and 3 a
        // StringTriple; other types are ignored. The casts assume each type arrives with its
        // matching class.
        switch (event.getType()) {
            //back
            case 1:
                boolean fromFinish = ((BooleanState) event).checked;
                doBack(fromFinish);
                break;
            //share
            case 2:
                int eggNum = event.getValue();
                doShare(eggNum);
                break;
            //download
            case 3:
                StringTriple stringTriple = (StringTriple) event;
                String text = stringTriple.text;
                String imageUrl = stringTriple.imageUrl;
                String linkUrl = stringTriple.linkUrl;
                doDownload(text, imageUrl, linkUrl);
                break;
            default:
                break;
        }
    }


    private void doBack(boolean fromFinish) {
        // true leaves at once. false shows the dialog with REQUEST_GAME_BACK, and the activity
        // finishes only if that dialog returns RESULT_OK.
        if (fromFinish) {
            onBackPressed();
        } else {
            showGameDialog(1, 0, REQUEST_GAME_BACK);
        }
    }

    private void doShare(int eggNum) {
        // Dialog type 2 carries the egg count; its result falls through to the superclass.
        showGameDialog(2, eggNum, REQUEST_GAME_SHARE);
    }

    private void doDownload(String text, String imageUrl, String linkUrl) {
        // Derived from the shared client to reuse its settings, but with redirects off and the
        // HttpDns resolver, so a redirect response is treated as a failure below.
        OkHttpClient client = NetworkClient.getInstance().getClient().newBuilder()
                .followRedirects(false)
                .dns(HttpDns.instance)
                .build();

        // text is the URL. imageUrl is used as the output file path, and linkUrl only identifies
        // the download to the script.
        Request request = new Request.Builder().url(text).build();

        // enqueue runs these callbacks on an OkHttp worker thread, which is why results go through
        // jsEval.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportDownloadError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx codes count as success, e.g. 200 or 206; 301 or 404 close the response
                // and report an error.
                if (response.code() >= HttpURLConnection.HTTP_OK
                        && response.code() < HttpURLConnection.HTTP_MULT_CHOICE) {
                    FileOutputStream output = null;
                    try {
                        // The whole body is read into memory and written in one call. The script
                        // hears of success only after the write and close complete.
                        output = new FileOutputStream(imageUrl);
                        output.write(response.body().bytes());
                        output.flush();
                        output.close();
                        jsEval(String.format("VallenixDownloader.downloadSucc(\"%s\")", escapeJsString(linkUrl)));
                    } catch (Exception e) {
                        reportDownloadError();
                    } finally {
                        // Closes the response and the stream on every path, including after an
                        // exception.
                        response.close();
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else {
                    response.close();
                    reportDownloadError();
                }
            }

            // Every failure path reports through here with the same escaped linkUrl.
            private void reportDownloadError() {
                jsEval(String.format("VallenixDownloader.downloadError(\"%s\")", escapeJsString(linkUrl)));
            }
        });
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    private void jsEval(final String script) {
        // runOnGLThread moves evaluation from the network thread to the Cocos GL thread, where the
        // game's JavaScript runs.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    private void showGameDialog(int dialogType, int eggNum, int code) {
        // The subclass's four ids, the dialog type and the egg count travel as route parameters.
        // The request code brings the result back through onActivityResult.
        RouteRequest request = new RouteRequest.Builder().setUrl("/kids/pronunciation/gameDialog")
                .addParam("lectureId", getLectureId())
                .addParam("courseId", getCourseId())
                .addParam("lessonId", getLessonId())
                .addParam("gameId", getGameId())
                .addParam("dialogType", dialogType)
                .addParam("eggNum", eggNum)
                .setRequestCode(code)
                .setAnimations(2131034139, 2131034139)
                .build();
        Router.getInstance().navigate(this, request);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other code, or a back dialog closed without RESULT_OK, goes to the superclass and
        // the game keeps running.
        if (requestCode == REQUEST_GAME_BACK && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Subclasses return the ids that showGameDialog passes to the dialog route.
     */
    public abstract int getLectureId();

    public abstract int getCourseId();

    public abstract int getLessonId();

    public abstract int getGameId();
}
