/*
 * Robolectric tests for the picture-pick word games, each opened with game content fetched from
 * the local server's game detail. A test finds the right picture from the activity's picture list,
 * clicks options by index, and calls GameDriver.drive to advance the main looper, report SoundPool
 * loads and finish animations until the egg count, a dialog or a played sound reaches the expected
 * state. The star game is played through three rounds to its game-over and share dialogs. A wrong
 * pick, the idle prompt and the grassland variant each get a test of their own.
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.R;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.standin.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ServerOverride;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LessonWordGameTest {
    private StandInServer server;

    @Before
    public void start() {
        // Port 0 lets the server pick a free port; the app reaches it through the ServerOverride
        // property set next.
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        // Every media play lasts 200 ms, so sound-driven steps finish within drive's 20-second
        // limit.
        GameDriver.shortSounds();
        AppDriver.enableClicks();
    }

    @After
    public void stop() {
        // The property is cleared before stopping so that no later test reaches a stopped server.
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    private LessonWordGameActivity open(int gameId) {
        // The content is the server's game-detail string, the same JSON the game step passes on;
        // every id goes in as a string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonWordGameActivity.class)
                .putExtra("selectPictureContent", GameDriver.content(server, gameId))
                .putExtra("gameId", String.valueOf(gameId)).putExtra("lectureId", "3")
                .putExtra("courseId", "5").putExtra("lessonId", "1101");
        return Robolectric.buildActivity(LessonWordGameActivity.class, intent).setup().get();
    }

    /**
     * Index of the one picture flagged correct in picInfoList; the indexes line up with option(),
     * so 0 is the top view. The method fails if no picture is flagged.
     */
    private int correctIndex(LessonWordGameActivity game) {
        List<com.vallenix.module.kids.pronunciation.lecturegame.data.PicInfo> pics = game.picInfoList;
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).isCorrect()) {
                return i;
            }
        }
        throw new AssertionError("no right picture");
    }

    private static android.view.View option(LessonWordGameActivity game, int i) {
        // Any index other than 0 or 1 maps to the bottom view, so callers pass 0 to 2.
        return i == 0 ? game.topView : i == 1 ? game.middleView : game.bottomView;
    }

    @Test
    public void rightPicksEarnEggsUpToTheGameOverDialogAndItsReport() {
        LessonWordGameActivity game = open(11015);
        android.view.View root = game.getWindow().getDecorView();
        for (int round = 1; round <= 3; round++) {
            // The round is copied into a local because the lambda cannot capture the changing loop
            // variable; each round waits for eggCount to reach it before the next click.
            int eggs = round;
            option(game, correctIndex(game)).performClick();
            GameDriver.drive(game, root, () -> game.eggCount == eggs);
        }
        // A dialog fragment has a view only once it is shown, so the wait checks both the field
        // and its view.
        GameDriver.drive(game, root, () -> game.gameOverDialog != null && game.gameOverDialog.getView() != null);
        TextView content = game.gameOverDialog.getView().findViewById(R.id.game_over_content_view);
        assertEquals("恭喜宝宝获得3颗恐龙蛋", content.getText().toString());

        game.gameOverDialog.getView().findViewById(R.id.game_over_share_view).performClick();
        GameDriver.drive(game, root, () -> shown(game, KidsShareDialog.class) != null);
        ShareInfo share = (ShareInfo) shown(game, KidsShareDialog.class).getArguments().getSerializable(ShareInfo.class.getName());
        assertEquals("宝宝在课程游戏中获得了3颗恐龙蛋", share.getTitle());
        // The share link must carry the lesson id 1101 from the intent's extras.
        assertTrue(share.getJumpUrl(), share.getJumpUrl().contains("lessonId=1101"));
    }

    @Test
    public void aWrongPickShakesAndPlaysTheWrongSoundWithoutAnEgg() {
        LessonWordGameActivity game = open(11015);
        // Adding 1 mod 3 always names another option: a correct index of 2 gives 0.
        int wrong = (correctIndex(game) + 1) % 3;
        option(game, wrong).performClick();
        // The shake starts on the click itself, so it is checked before any driving.
        assertEquals(1, shadowOf(option(game, wrong)).getAnimations().size());
        SoundPool pool = (SoundPool) GameDriver.field(GameDriver.soundPoolManager(game), "soundPool");
        // With a null root, animations are not run to their end while waiting for the wrong-answer
        // sound.
        GameDriver.drive(game, null, () -> shadowOf(pool).wasResourcePlayed(R.raw.kids_lesson_game_select_wrong));
        assertEquals(0, game.eggCount);
    }

    @Test
    public void tenIdleSecondsAfterTheGuideShakeTheRightPicture() {
        LessonWordGameActivity game = open(11015);
        SoundPool pool = (SoundPool) GameDriver.field(GameDriver.soundPoolManager(game), "soundPool");
        android.view.View right = option(game, correctIndex(game));
        // No option is clicked; up to 20 seconds of looper time covers the ten idle seconds before
        // the prompt sound.
        GameDriver.drive(game, null, () -> shadowOf(pool).wasResourcePlayed(R.raw.kids_lesson_game_stay));
        assertFalse("the right picture shakes", shadowOf(right).getAnimations().isEmpty());
        // Only the right picture shakes; the next option has no animation.
        assertTrue(shadowOf(option(game, (correctIndex(game) + 1) % 3)).getAnimations().isEmpty());
        assertEquals(0, game.eggCount);
    }

    @Test
    public void theGrasslandGameShowsItsOwnGameOverDialog() {
        // Only the content and gameId extras are set, without the lecture, course and lesson ids
        // that open() adds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonWordGameGrasslandActivity.class)
                .putExtra("selectPictureContent", GameDriver.content(server, 11035)).putExtra("gameId", "11035");
        LessonWordGameGrasslandActivity game = Robolectric.buildActivity(LessonWordGameGrasslandActivity.class, intent).setup().get();
        android.view.View root = game.getWindow().getDecorView();
        // This game content ends after two right picks.
        for (int round = 1; round <= 2; round++) {
            int eggs = round;
            option(game, correctIndex(game)).performClick();
            GameDriver.drive(game, root, () -> game.eggCount == eggs);
        }
        GameDriver.drive(game, root, () -> game.gameOverDialog instanceof GameOverGrasslandDialog
                && game.gameOverDialog.getView() != null);
    }

    /**
     * Returns the first fragment of the given type in the activity's support fragment manager, or
     * null while none is attached.
     */
    private static Fragment shown(LessonWordGameActivity game, Class<?> type) {
        for (Fragment f : game.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
