/*
 * Robolectric tests of how the lesson game step dispatches. A route opens LessonGameActivity, or
 * LetterLessonGameActivity for letter routes; the step loads the lesson's game and either starts
 * the matching game screen and finishes with RESULT_OK, or shows a new-version dialog. Game
 * details live in process-wide shared view models under string keys, so each test clears those
 * keys before and after it runs. A test that passes a held game id loads that detail into the
 * shared GAME_DETAIL model first, and the step then uses it in place of the lesson's own game.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.game.CocosTestActivity;
import com.vallenix.module.kids.pronunciation.lecturegame.GameDriver;
import com.vallenix.module.kids.pronunciation.lecturegame.LessonWordGameActivity;
import com.vallenix.module.kids.pronunciation.lecturegame.LessonWordGameGrasslandActivity;
import com.vallenix.module.kids.pronunciation.letter.LetterLessonGameActivity;
import com.vallenix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.Router;
import unnamed.ServerOverride;
import unnamed.SharedViewModels;

/** The lesson's game step: which screen or dialog each kind of game leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LessonGameActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        AppDriver.enableClicks();
        // Clearing at the start as well as at the end keeps a detail left by any earlier test in
        // the process from steering this test's dispatch.
        forget();
    }

    @After
    public void stop() {
        forget();
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    private static void forget() {
        SharedViewModels.getInstance().remove("LESSON_DETAIL");
        SharedViewModels.getInstance().remove("GAME_DETAIL");
        // The third key holds the lecture id 3 and course id 5 that open() puts in every route.
        SharedViewModels.getInstance().remove("3_5_");
    }

    /** The game step of a lesson; a held game detail (as after an earlier visit) is used as it is. */
    private LessonGameActivity open(int lessonId, int heldGameId) {
        return open("/kids/pronunciation/game", lessonId, heldGameId);
    }

    private LessonGameActivity open(String route, int lessonId, int heldGameId) {
        // A held id above 0 is loaded into the shared model, and the wait holds until its detail
        // has a value, so the step starts with it already held; 0 skips this.
        if (heldGameId > 0) {
            LessonGameViewModel held = SharedViewModels.getInstance().get("GAME_DETAIL", LessonGameViewModel.class);
            GameDriver.waitFor(() -> held.getGameDetail(heldGameId).getValue() != null);
        }
        // Router opens from the application context, so the started intent is read from the
        // application's shadow and not from an activity.
        Router.getInstance().open(RuntimeEnvironment.getApplication(), route + "?lectureId=3&courseId=5&lessonId=" + lessonId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Routes containing "letter" must resolve to the letter lesson screen, which the tests
        // treat as a LessonGameActivity.
        Class<? extends LessonGameActivity> screen = route.contains("letter") ? LetterLessonGameActivity.class : LessonGameActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent started(Activity activity) {
        // peek waits without taking the intent from the queue; getNextStartedActivity then takes
        // it.
        GameDriver.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aStarPictureGameOpensTheStarScreenWithItsContent() {
        // 0 means no held detail, so lesson 1101's own star picture game is used.
        LessonGameActivity step = open(1101, 0);
        Intent next = started(step);
        assertEquals(LessonWordGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11015", next.getStringExtra("gameId"));
        assertTrue(next.getStringExtra("selectPictureContent").contains("game_cat.png"));
        assertTrue(step.isFinishing());
        // After handing off, the step finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
    }

    @Test
    public void theLetterLessonsGameRouteDispatchesTheSameWay() {
        Intent next = started(open("/kids/pronunciation/letter/game", 1101, 0));
        assertEquals(LessonWordGameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGrasslandPictureGameOpensTheGrasslandScreen() {
        // Lesson 1103's game is the grassland kind.
        Intent next = started(open(1103, 0));
        assertEquals(LessonWordGameGrasslandActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLessonsCocosGameOpensTheGameRouteWithTheIds() {
        Intent next = started(open(1201, 0));
        assertEquals(CocosTestActivity.class.getName(), next.getComponent().getClassName());
        // The Cocos screen gets the game and lesson ids as string extras.
        assertEquals("12015", next.getStringExtra("gameId"));
        assertEquals("1201", next.getStringExtra("lessonId"));
    }

    @Test
    public void aGameWithNoPlayableSegmentAsksForTheNewVersionAndLeavesOnNotNow() {
        // The held detail 104 replaces the lesson's game and has no segment this version can play.
        LessonGameActivity step = open(1101, 104);
        DialogFragment dialog = dialog(step, LessonGameActivity.NeedNewVersionAppDialog.class);
        assertEquals("这个游戏需要新版本才能玩，快去升级吧", text(dialog, R.id.message));
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        GameDriver.waitFor(step::isFinishing);
        // "Not now" finishes the step without starting any screen.
        assertEquals(null, shadowOf(step).peekNextStartedActivity());
    }

    @Test
    public void anUnknownGameTypeAsksForTheNewVersionAndItsButtonOpensTheDownloadPage() {
        LessonGameActivity step = open(1101, 106);
        // The ok button on the same dialog is the one that leads to the download page.
        dialog(step, LessonGameActivity.NeedNewVersionAppDialog.class).getDialog().findViewById(R.id.ok).performClick();
        Intent next = started(step);
        // The download page opens as an ACTION_VIEW intent, and the step finishes.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(step.isFinishing());
    }

    @Test
    public void aPartlyPlayableGameOffersTheNewVersionAndPlaysOnContinue() {
        // Detail 105 can be partly played, so it offers the upgrade but lets the game go on.
        LessonGameActivity step = open(1101, 105);
        DialogFragment dialog = dialog(step, LessonGameActivity.NewVersionAppDialog.class);
        assertEquals("继续游戏", text(dialog, R.id.cancel));
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        Intent next = started(step);
        assertEquals(LessonWordGameActivity.class.getName(), next.getComponent().getClassName());
        // Continuing plays the held game, whose content differs from lesson 1101's own.
        assertTrue(next.getStringExtra("selectPictureContent").contains("game_ant.png"));
    }

    private static DialogFragment dialog(LessonGameActivity step, Class<? extends DialogFragment> type) {
        // A one-element array lets the lambda store its find. A fragment counts only once its
        // Dialog exists, and the last match found wins.
        Fragment[] found = new Fragment[1];
        GameDriver.waitFor(() -> {
            for (Fragment f : step.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return (DialogFragment) found[0];
    }

    private static String text(DialogFragment dialog, int id) {
        // Reads the text of a view inside the shown dialog, such as its message or a button label.
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
