/*
 * Exercises the Cocos game screens. The /kids/game route is resolved by Router into
 * CocosTestActivity. The game's script calls static entry points for back, share, score URL, game
 * id, download and game start, and some of these open GameDialogActivity screens for a result. A
 * StandInServer runs for each test, with its address published through ServerOverride. The
 * VIEW_MODEL_GAME_EVENT shared model is removed before and after each test. Dialog screens are
 * found by draining the game's started-for-result intents until one targets GameDialogActivity.
 * Each is then built as its own activity so its fragments can be driven.
 */
package com.vallenix.android.kids.module.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.R;
import com.vallenix.module.kids.pronunciation.lecturegame.GameDialogActivity;
import com.vallenix.module.kids.pronunciation.lecturegame.GameDriver;
import com.vallenix.standin.StandInServer;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.Router;
import unnamed.ServerOverride;
import unnamed.SharedViewModels;

/** Cocos games on the stand-in engine: the game route, the calls the game's script makes, its dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CocosGameTest {
    /**
     * Started and stopped around each test rather than once for the class.
     */
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        AppDriver.enableClicks();
        // Removed before as well as after, so a model left by another class cannot deliver events
        // to this test's game.
        SharedViewModels.getInstance().remove("VIEW_MODEL_GAME_EVENT");
    }

    @After
    public void stop() {
        SharedViewModels.getInstance().remove("VIEW_MODEL_GAME_EVENT");
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    private static CocosTestActivity openGame() {
        // The segments 3/5/1101/103 become the lecture, course, lesson and game ids, as the score
        // URL and jniGetGameId checks in the route test show.
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/kids/game/3/5/1101/103");
        // Opening from the application only records the intent. The activity is then built from
        // that intent so it sees the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CocosTestActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CocosTestActivity.class, intent).setup().get();
    }

    /** The game dialog screen the game asked for, with the request code it used. */
    private static GameDialogActivity dialogScreen(Activity game, int requestCode) {
        // A one-element array lets the lambda, which can only capture effectively final variables,
        // hand the match out.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        GameDriver.waitFor(() -> {
            // Each pass drains started-for-result intents until one targets GameDialogActivity,
            // discarding the others. An empty queue ends the pass, so waitFor can try again later.
            for (org.robolectric.shadows.ShadowActivity.IntentForResult n; found[0] == null
                    && (n = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
                found[0] = GameDialogActivity.class.getName().equals(n.intent.getComponent().getClassName()) ? n : null;
            }
            return found[0] != null;
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult next = found[0];
        assertEquals(GameDialogActivity.class.getName(), next.intent.getComponent().getClassName());
        // The back path is expected to use 10050 and the share path 10051, as the tests pass them.
        assertEquals(requestCode, next.requestCode);
        // Robolectric does not launch started activities by itself, so the dialog screen is built
        // from the recorded intent.
        return Robolectric.buildActivity(GameDialogActivity.class, next.intent).setup().get();
    }

    @Test
    public void theGameRouteOpensTheGameWithItsIdsForTheScript() {
        CocosTestActivity game = openGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The content view's first child holds the GL surface view as its own first child.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(103, CocosTestActivity.jniGetGameId());
        // reportScoreUrl(2) appends eggCount=2 after the three ids taken from the route.
        assertTrue(CocosTestActivity.reportScoreUrl(2).endsWith(
                "shaoer/v1/lesson/statistic/add?lectureId=3&courseId=5&lessonId=1101&eggCount=2"));
    }

    @Test
    public void backOpensTheQuitDialogAndQuittingClosesTheGame() {
        CocosTestActivity game = openGame();
        CocosTestActivity.backClick(false);
        GameDialogActivity dialogs = dialogScreen(game, 10050);
        // The fragment is added asynchronously. Without this wait, the findFirst().get() below
        // would throw on an empty stream.
        GameDriver.waitFor(() -> dialogs.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GameDialogActivity.GameBackDialog));
        Fragment quit = dialogs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameDialogActivity.GameBackDialog).findFirst().get();
        ((GameDialogActivity.GameBackDialog) quit).getDialog().findViewById(R.id.kids_lecture_quit_dialog_quit_btn).performClick();
        assertTrue(dialogs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialogs).getResultCode());

        // The dialog's intent identifies the pending request, so its RESULT_OK reaches the game,
        // which then finishes.
        shadowOf(game).receiveResult(dialogs.getIntent(), Activity.RESULT_OK, null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void shareSubmitsTheEggsAndOpensTheShareSheetWithTheReport() {
        CocosTestActivity game = openGame();
        // Reports two eggs, which opens the dialog screen with the share fragment.
        CocosTestActivity.share(2);
        GameDialogActivity dialogs = dialogScreen(game, 10051);
        GameDriver.waitFor(() -> dialogs.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GameDialogActivity.GameShareDialog));
        // The report read back from the server must hold the shared count as bestEggCount, written
        // as a JSON string.
        String report = GameDriver.get(server, "/android/shaoer/v1/lecture/game/report?courseId=5&lectureId=3&lessonId=1101").toString();
        assertTrue(report, report.contains("\"bestEggCount\":\"2\""));
    }

    @Test
    public void shareWithoutEggsHasNoShareLinkAndSaysSo() {
        CocosTestActivity game = openGame();
        // With zero eggs there is no share link, and the only visible sign is the failure toast
        // the wait looks for.
        CocosTestActivity.share(0);
        dialogScreen(game, 10051);
        GameDriver.waitFor(() -> "获取分享信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareWithoutAShareLinkClosesTheDialogScreen() {
        CocosTestActivity game = openGame();
        CocosTestActivity.share(0);
        GameDialogActivity dialogs = dialogScreen(game, 10051);
        GameDriver.waitFor(() -> "获取分享信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure also finishes the dialog screen. The message prints only when it stays open.
        assertTrue("the empty dialog screen stays open", dialogs.isFinishing());
    }

    @Test
    public void theLoadingGameDownloadsThroughTheAppsClientAndHidesItsLoadingOnStart() throws Exception {
        // Every id, gameType included, is passed as a string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("lectureId", "3")
                .putExtra("courseId", "5").putExtra("lessonId", "1101").putExtra("gameId", "103").putExtra("gameType", "1");
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // gameType 1 with these ids yields the balloon game's path.
        assertEquals("gameBalloon", GameActivity.getGamePath());
        ViewGroup content = game.findViewById(android.R.id.content);
        // The loading view is the last child of content, laid over the game until it starts.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof GameLoadingView);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "balloon.wav");
        // The wait ends once the target file has any bytes, which shows the download reached the
        // path given.
        GameActivity.download("https://kids-api.example/static/game/balloon.wav", file.getPath(), "balloon");
        GameDriver.waitFor(() -> file.length() > 0);

        // After onGameStart, the loading view must no longer be the last child of content.
        GameActivity.onGameStart();
        GameDriver.waitFor(() -> !(content.getChildAt(content.getChildCount() - 1) instanceof GameLoadingView));
    }
}
