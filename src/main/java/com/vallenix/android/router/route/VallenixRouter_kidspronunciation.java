/*
 * Supplies the RouteProvider table for the pronunciation lecture, lesson, game and report screens
 * as seventeen templates, built into a new list on each routeList call. Most are fixed paths under
 * "/kids/pronunciation/". A few sit at top level with underscore names such as
 * "/word_game_grassland" and "/parent_course". Three brace-segment templates all lead to
 * LectureDetailActivity.
 */
package com.vallenix.android.router.route;

import com.vallenix.module.kids.pronunciation.lecture.LectureDetailActivity;
import com.vallenix.module.kids.pronunciation.lecture.LectureOpeningVodActivity;
import com.vallenix.module.kids.pronunciation.lecture.LectureUnitDescActivity;
import com.vallenix.module.kids.pronunciation.lecture.LectureUnitDetailActivity;
import com.vallenix.module.kids.pronunciation.lecturegame.GameDialogActivity;
import com.vallenix.module.kids.pronunciation.lecturegame.LessonWordGameActivity;
import com.vallenix.module.kids.pronunciation.lecturegame.LessonWordGameGrasslandActivity;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonActivity;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonGameActivity;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonHomeActivity;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonParentCourseActivity;
import com.vallenix.module.kids.pronunciation.lessonreport.LessonReportActivity;
import com.vallenix.module.kids.pronunciation.letter.LetterLessonGameActivity;
import com.vallenix.module.kids.pronunciation.letter.LetterLessonReportActivity;
import com.vallenix.module.kids.pronunciation.letter.LittleLessonReportActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  单词课/单词课游戏
 */
public class VallenixRouter_kidspronunciation implements RouteProvider {
    /**
     * Returns a new list of fifteen entries in the order added.
     */
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        // The two word-game templates differ only in their last word, "grassland" against "star",
        // and map to LessonWordGameGrasslandActivity and LessonWordGameActivity.
        routes.add (new Route2("/word_game_grassland", LessonWordGameGrasslandActivity.class));
        routes.add (new Route2("/kids/pronunciation/gameDialog", GameDialogActivity.class));
        routes.add (new Route2("/word_game_star", LessonWordGameActivity.class));
        routes.add (new Route2("/kids/pronunciation/openingCeremony", LectureOpeningVodActivity.class));
        routes.add (new Route2("/kids/pronunciation/unitDetail", LectureUnitDetailActivity.class));
        routes.add (new Route2("/kids/pronunciation/unitDesc", LectureUnitDescActivity.class));
        // Three templates share the trailing {courseId}/{lectureId}/{courseType} order and map to
        // LectureDetailActivity, and only their leading parts differ. This one has six segments in
        // all, while "/expLessonList" and "/unitList" each have four.
        routes.add (new Route2("/kids/pronunciation/lectureDetail/{courseId}/{lectureId}/{courseType}", LectureDetailActivity.class));
        routes.add (new Route2("/expLessonList/{courseId}/{lectureId}/{courseType}", LectureDetailActivity.class));
        routes.add (new Route2("/unitList/{courseId}/{lectureId}/{courseType}", LectureDetailActivity.class));
        // "lessonStep" maps to LessonActivity and "lessonDetail" maps to LessonHomeActivity, so in
        // these templates the path word and the class name do not line up.
        routes.add (new Route2("/kids/pronunciation/lessonStep", LessonActivity.class));
        routes.add (new Route2("/kids/pronunciation/lessonDetail", LessonHomeActivity.class));
        // "/kids/pronunciation/game" goes to LessonGameActivity, while the letter form adds a
        // "letter" segment (four segments against three) and goes to LetterLessonGameActivity.
        routes.add (new Route2("/kids/pronunciation/game", LessonGameActivity.class));
        routes.add (new Route2("/parent_course", LessonParentCourseActivity.class));
        // Three report templates end in "lessonReport". The plain one has three segments, while
        // the "letter" and "littlelesson" ones have four, and each leads to its own report
        // activity.
        routes.add (new Route2("/kids/pronunciation/lessonReport", LessonReportActivity.class));
        routes.add (new Route2("/kids/pronunciation/letter/game", LetterLessonGameActivity.class));
        routes.add (new Route2("/kids/pronunciation/letter/lessonReport", LetterLessonReportActivity.class));
        routes.add (new Route2("/kids/pronunciation/littlelesson/lessonReport", LittleLessonReportActivity.class));
        return routes;
    }
}
