/*
 * Shows one caption card: a rounded page picture, up to three stars, an animated volume icon and
 * the caption text, whose words are highlighted as playback time passes. setData must come first,
 * because it stores the line that updateHighlight reads. It then resets the highlight to time 0
 * and hides the volume icon. Each highlight update rebuilds the whole text from the line's words
 * and their start times.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.book.bookdetail.BookPage;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;
import com.vallenix.module.kids.book.bookdetail.CaptionWord;

import unnamed.UiUtils;

public class BookSpeakCaptionView extends FrameLayout {
    private BookPage page;
    private CaptionLine line;
    @BindView(R.id.kids_book_speak_caption_cover)
    ImageView coverIv;
    @BindView(R.id.kids_book_speak_caption_cover_mask)
    View coverMask;
    @BindView(R.id.kids_book_speak_caption_star1)
    ImageView star1Iv;
    @BindView(R.id.kids_book_speak_caption_star2)
    ImageView star2Iv;
    @BindView(R.id.kids_book_speak_caption_star3)
    ImageView star3Iv;
    @BindView(R.id.kids_book_speak_caption_star_layout)
    LinearLayout starLayout;
    @BindView(R.id.kids_book_speak_caption_volume)
    ImageView valumeIv;
    @BindView(R.id.kids_book_speak_caption_txt)
    TextView txtTv;

    public BookSpeakCaptionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BookSpeakCaptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookSpeakCaptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the card layout into this view and binds the fields; every constructor goes through
     * here.
     */
    private void initView(Context context) {
        inflate(context, R.layout.kids_book_speak_caption_item, this);
        ButterKnife.bind(this, this);
    }

    public void setData(BookPage page, CaptionLine line, boolean clickable) {
        this.page = page;
        this.line = line;
        // The mask shows when the card is not clickable. starLayout is gone at 0 stars, and star n
        // shows only when voiceStar exceeds n minus 1. For example, 2 shows the first two stars
        // while the third stays INVISIBLE and keeps its space.
        coverMask.setVisibility(clickable ? View.GONE : View.VISIBLE);
        starLayout.setVisibility(line.getVoiceStar() > 0 ? View.VISIBLE : View.GONE);
        star1Iv.setVisibility(line.getVoiceStar() > 0 ? View.VISIBLE : View.INVISIBLE);
        star2Iv.setVisibility(line.getVoiceStar() > 1 ? View.VISIBLE : View.INVISIBLE);
        star3Iv.setVisibility(line.getVoiceStar() > 2 ? View.VISIBLE : View.INVISIBLE);
        // The cover is center-cropped, then given 5dp rounded corners.
        Glide.with(this).load(page.getPicUrl())
                .apply(new RequestOptions().transform(new MultiTransformation(
                        new CenterCrop(), new RoundedCorners(UiUtils.dpToPx(5))
                )))
                .into(coverIv);
        updateHighlight(0);
        showVolume(false);
    }

    /**
     * 更新高亮内容
     *
     * @param time 播放进度
     */
    public void updateHighlight(long time) {
        txtTv.setText(buildHighlightText(line, time));
    }

    public void showVolume(boolean show) {
        if (show) {
            // The animation starts only when the icon turns visible, so repeated calls with true
            // do not restart it. The icon's drawable must be an AnimationDrawable.
            if (valumeIv.getVisibility() != View.VISIBLE) {
                valumeIv.setVisibility(View.VISIBLE);
                ((AnimationDrawable) valumeIv.getDrawable()).start();
            }
        } else {
            valumeIv.setVisibility(View.GONE);
        }
    }

    private static CharSequence buildHighlightText(CaptionLine captionLine, long time) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (CaptionWord captionWord : captionLine.getCaptionWords()) {
            int start = text.length();
            text.append(captionWord.getWord());
            if (!TextUtils.isEmpty(captionWord.getWord())) {
                int end = text.length();
                // Words whose start time is at or before time get the highlight color. An empty
                // word adds no text and gets no span or space.
                if (captionWord.getStartTime() <= time) {
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#0FA752")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!captionWord.getWord().endsWith(" ")) {
                    text.append(" ");
                }
            }
        }
        // 删除最后一个字符
        if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
        return text;
    }
}
