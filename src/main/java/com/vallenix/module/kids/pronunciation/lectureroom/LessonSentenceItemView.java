/*
 * Builds one sentence row with English and Chinese text, a voice button for its audio and a
 * divider below. init inflates the row layout into this view and binds the child fields. The owner
 * then calls bindCourseWord and setListener, and calls hideDivider for the last row. stopAudio
 * lets the owner reset the button when another source starts.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;



import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.kids.ui.VoiceButton;
import com.vallenix.module.kids.pronunciation.data.CourseWord;


public class LessonSentenceItemView extends FbLinearLayout {

    @BindView(R.id.en_view)
    TextView enView;
    @BindView(R.id.cn_view)
    TextView cnView;
    @BindView(R.id.voice_view)
    VoiceButton voiceView;
    @BindView(R.id.divider_view)
    View dividerView;
    private CourseWord courseWord;

    public LessonSentenceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LessonSentenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonSentenceItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Attaches the inflated layout to this view; this must happen before bind so the child ids
        // can be found.
        inflater.inflate(R.layout.kids_lesson_parent_course_sentence_item_view, this, true);
        ButterKnife.bind(this);
    }

    public void bindCourseWord(CourseWord courseWord) {
        this.courseWord = courseWord;
        enView.setText(courseWord.getWordEn() + "");
        cnView.setText(courseWord.getWordCn() + "");
        // Gives the button a label and the word's audio URL; the label is the same for every row.
        voiceView.setContent("单句发音", courseWord.getAudioUrl());
    }

    public void stopAudio() {
        voiceView.stopPlaying();
    }

    public void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }

    public void setListener(VoiceButton.ToggleListener listener) {
        this.voiceView.setListener(listener);
    }
}
