/*
 * A card that shows one word's index and total, its star score out of 3, a picture, and its
 * English and Chinese text. init inflates the card layout into this view and binds the child
 * views. bindWord and setIndexAndTotal depend on those bindings. playZoomAnimation scales the
 * picture up to 1.2 times and back again, 300 ms each way.
 */
package com.vallenix.module.kids.word.wordcard;

import unnamed.R;


import com.bumptech.glide.Glide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.kids.ui.StarScoreView;
import com.vallenix.module.kids.word.data.Word;

import unnamed.UiUtils;

public class WordCardView  extends FbLinearLayout {

    @BindView(R.id.tv_word_index)
    TextView wordIndexView;
    @BindView(R.id.tv_word_total)
    TextView wordTotalView;
    @BindView(R.id.star_score_view)
    StarScoreView starScoreView;
    @BindView(R.id.iv_word_pic)
    ImageView ivWordPic;
    @BindView(R.id.tv_word_en)
    TextView tvWordEn;
    @BindView(R.id.tv_word_cn)
    TextView tvWordCn;

    /**
     * Kept so fitWordEnText can read the English text of the word last bound.
     */
    private Word word;


    public WordCardView(Context context) {
        super(context);
    }

    public WordCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated with attachToRoot set to true, so its views become children of this
     * card before ButterKnife binds them.
     */
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.kids_word_card, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The word is stored first because fitWordEnText reads it. Glide loads the picture
     * asynchronously, and the stars are shown out of a maximum of 3.
     */
    public void bindWord(Word word) {
        this.word  = word;
        fitWordEnText();
        tvWordCn.setText(word.getWordCn());
        Glide.with(this).load(word.getDescPicUrl()).into(ivWordPic);
        starScoreView.setScore(word.getStar(), 3);
    }

    /**
     * Both numbers are turned into text by string concatenation, since setText with a bare int
     * would be read as a resource id.
     */
    public void setIndexAndTotal(int index, int total) {
        wordIndexView.setText(index + "");
        wordTotalView.setText(total + "");
    }

    /**
     * Starts the English text at size 29 and steps down by 3 until its measured width fits the
     * screen width minus 30 dp. For example, text too wide at 29 but narrow enough at 26 ends at
     * 26. Each measurement uses the paint after the new size is set.
     */
    private void fitWordEnText() {
        int size = 29;
        tvWordEn.setTextSize(size);
        String wordEn = word.getWordEn();
        int max = getContext().getResources().getDisplayMetrics().widthPixels - UiUtils.dpToPx(30);
        float width = tvWordEn.getPaint().measureText(wordEn);
        while (width > max) {
            size -= 3;
            tvWordEn.setTextSize(size);
            width = tvWordEn.getPaint().measureText(wordEn);
        }
        tvWordEn.setText(wordEn);
    }

    /**
     * Scales about the picture's centre. The shrink back from 1.2 to 1 starts in onAnimationEnd of
     * the first animation, so the two steps run one after the other.
     */
    public void playZoomAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1, 1.2f, 1, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation newAnim = new ScaleAnimation(1.2f, 1, 1.2f, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                newAnim.setDuration(300);
                ivWordPic.startAnimation(newAnim);
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });
        animation.setDuration(300);
        ivWordPic.startAnimation(animation);
    }
}
