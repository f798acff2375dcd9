/*
 * Restyles the inherited lecture screen after the parent's onActivityCreated has set it up. The
 * title bar becomes transparent and moves below the status bar height. The screen gets its own
 * background images, an image title in place of text, and new list margins. It also swaps the list
 * divider for its own drawable through the setupDivider hook.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;



import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.DividerDecoration;
import unnamed.UiUtils;

public class LittleLectureFragment extends LetterLectureFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The restyling runs after the parent's own onActivityCreated, so it works on views that
        // are already in place by then.
        super.onActivityCreated(savedInstanceState);
        applyLittleLectureStyle();
    }

    private void applyLittleLectureStyle() {
        titleBar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        ViewGroup.MarginLayoutParams titleBarLp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        titleBarLp.topMargin = (int) getContext().getResources().getDimension(R.dimen.statusbar_fake_height);

        getView().findViewById(R.id.root_container).setBackgroundResource(R.drawable.kids_little_lecture_bg);
        getView().findViewById(R.id.lecture_lessons_bg).setBackgroundResource(0);
        TextView title = (TextView) getView().findViewById(R.id.lecture_title);
        // The title text is emptied so only its background image shows.
        title.setText("");
        title.setBackgroundResource(R.drawable.kids_little_lecture_title);
        recyclerview.setBackgroundResource(0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerview.getLayoutParams();
        lp.topMargin = UiUtils.dpToPx(86);
        lp.leftMargin = UiUtils.dpToPx(7);
        lp.rightMargin = UiUtils.dpToPx(7);
        ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        titleLp.topMargin = 0;
    }

    @Override
    protected void setupDivider() {
        DividerDecoration divider = new DividerDecoration(getActivity(), R.drawable.kids_little_lesson_devider);
        recyclerview.addItemDecoration(divider);
    }
}
