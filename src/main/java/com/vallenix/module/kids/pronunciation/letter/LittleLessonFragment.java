/*
 * A lesson screen variant that runs after the parent's setup and restyles the title bar, scroll
 * area and step section. Once the detail is shown it centres every step name, and it builds its
 * own step list. buildSteps uses a fixed order: core course, letter identify, lesson step, up to
 * three game segments, song or picture book, parent course, then a new report. Any item that is
 * null is dropped.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;



import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.module.kids.pronunciation.data.GameSegment;
import com.vallenix.module.kids.pronunciation.data.LessonBaseStep;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.data.LessonReport;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtils;

public class LittleLessonFragment extends LetterLessonFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTitleBar();
    }

    private void setupTitleBar() {
        titleBar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        ViewGroup.MarginLayoutParams titleBarLp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        titleBarLp.topMargin = (int) getContext().getResources().getDimension(R.dimen.statusbar_fake_height);

        getView().findViewById(R.id.root_container).setBackgroundResource(R.drawable.kids_little_lecture_bg);
        View scrollView = getView().findViewById(R.id.scroll_view);
        scrollView.setBackgroundResource(0);
        ViewGroup.MarginLayoutParams scrollLp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        scrollLp.topMargin = UiUtils.dpToPx(42);
        // Only the bottom padding changes, to 3 dp, and the other three sides keep their current
        // values.
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), UiUtils.dpToPx(3));
        ViewGroup.MarginLayoutParams lessonLp = (ViewGroup.MarginLayoutParams) getView().findViewById(R.id.lesson_cover).getLayoutParams();
        lessonLp.topMargin = UiUtils.dpToPx(12);
        ViewGroup.MarginLayoutParams stepLp = (ViewGroup.MarginLayoutParams) getView().findViewById(R.id.steps_layout).getLayoutParams();
        stepLp.topMargin = UiUtils.dpToPx(12);
        // The background cleared earlier in this method is replaced here with the steps background
        // image.
        getView().findViewById(R.id.scroll_view).setBackgroundResource(R.drawable.kids_little_lecture_steps_bg);
        getView().findViewById(R.id.lesson_steps_bg).setBackgroundResource(0);
        getView().findViewById(R.id.lesson_steps_title).setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLessonDetail(LessonDetail detail) {
        super.showLessonDetail(detail);
        // Centring runs after the parent has shown the detail, so it covers every step view the
        // parent returns.
        for (LetterLessonStepView stepView : getStepViews()) {
            stepView.setNameCentered(true);
        }
    }

    @Override
    protected ArrayList<LessonBaseStep> buildSteps(LessonDetail detail) {
        ArrayList<LessonBaseStep> steps = new ArrayList<>();
        List<GameSegment> gameSegments = detail.getGameSegmentVOList();
        addStepIfPresent(steps, detail.getLessonCoreCourse());
        addStepIfPresent(steps, detail.getLetterIdentify());
        addStepIfPresent(steps, detail.getLessonStep());
        // Example: with two game segments only indices 0 and 1 are added, with five the fourth and
        // fifth are ignored, and a null list adds none.
        for (int i = 0; i < 3; ++i) {
            if (gameSegments != null && gameSegments.size() > i) {
                addStepIfPresent(steps, gameSegments.get(i));
            }
        }
        // Content type 1 selects the children's song and any other value selects the picture book.
        // If the chosen item is null, nothing takes its place.
        addStepIfPresent(steps, detail.getLessonContentType() == 1 ? detail.getChildrenSong() : detail.getPictureBook());
        addStepIfPresent(steps, detail.getParentCourse());
        // The report step is always last and always present, because it is a new object and not
        // taken from the detail.
        addStepIfPresent(steps, new LessonReport());
        return steps;
    }

    private void addStepIfPresent(ArrayList<LessonBaseStep> steps, LessonBaseStep step) {
        if (step != null) {
            steps.add(step);
        }
    }
}
