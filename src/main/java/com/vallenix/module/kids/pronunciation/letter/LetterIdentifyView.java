/*
 * Frame layout that shows one item either as a big picture or, when the item has bubble text, as a
 * small picture with a speech bubble. setData picks the layout and records whether a bubble
 * exists. setSmallBubbleVisible and playBubbleAnimation then show the bubble only when it does,
 * which lets the fragment hide it during a slide and pop it in afterwards.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import com.bumptech.glide.Glide;
import unnamed.ViewAnimators;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.module.kids.pronunciation.data.LetterIdentifyItem;


public class LetterIdentifyView extends FbFrameLayout {
    @BindView(R.id.big_pic)
    ImageView bigPic;
    @BindView(R.id.small_pic)
    ImageView smallPic;
    @BindView(R.id.small_bubble) View smallBubble;
    @BindView(R.id.small_bubble_txt) TextView smallBubbleTxt;

    private LetterIdentifyItem item;
    /**
     * Set by setData from the bubble text; it is false until then, so the bubble methods keep the
     * bubble hidden before data arrives.
     */
    private boolean hasBubble;

    public LetterIdentifyView(Context context) {
        this(context, null);
    }

    public LetterIdentifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIdentifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the item layout into this view before binding, so the bound fields can be
        // found.
        LayoutInflater.from(context).inflate(R.layout.kids_letter_identify_view, this);
        ButterKnife.bind(this);
    }

    /**
     * item must be non-null, because its bubble content is read at once.
     */
    public void setData(LetterIdentifyItem item) {
        this.item = item;
        hasBubble = !TextUtils.isEmpty(item.getBubbleContent());
        updateLayout();
    }

    public LetterIdentifyItem getData() {
        return item;
    }

    public void setSmallBubbleVisible(boolean visible) {
        smallBubble.setVisibility(hasBubble && visible ? VISIBLE : INVISIBLE);
    }

    public void playBubbleAnimation() {
        if (!hasBubble) {
            return;
        }
        smallBubble.setVisibility(View.VISIBLE);
        // Grows the bubble from nothing with a small overshoot and settle, ending at full size.
        float[] values = new float[] {0, 1.1f, 0.95f, 1f};
        int[] durations = new int[] {0, 208, 208, 208};
        Animator animator = ViewAnimators.animateSequence(new String[] {"scaleX", "scaleY"}, values, durations, false, 0, smallBubble);
        animator.start();
    }

    private void updateLayout() {
        if (hasBubble) {
            showSmallLayout();
        } else {
            showBigLayout();
        }
    }

    private void showSmallLayout () {
        bigPic.setVisibility(View.GONE);
        smallBubble.setVisibility(View.VISIBLE);
        smallPic.setVisibility(View.VISIBLE);
        // Both layouts load the same picture URL, only into a different image view.
        Glide.with(smallPic).load(item.getPicUrl()).into(smallPic);
        smallBubbleTxt.setText(item.getBubbleContent());
    }

    private void showBigLayout () {
        bigPic.setVisibility(View.VISIBLE);
        smallBubble.setVisibility(View.GONE);
        smallPic.setVisibility(View.GONE);
        Glide.with(bigPic).load(item.getPicUrl()).into(bigPic);
    }
}
