/*
 * Exposes LessonGameActivity unchanged under the game route that LetterLessonFragment's
 * buildGameRoute opens.
 */
package com.vallenix.module.kids.pronunciation.letter;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonGameActivity;

@Route("/kids/pronunciation/letter/game")
public class LetterLessonGameActivity extends LessonGameActivity {
}
