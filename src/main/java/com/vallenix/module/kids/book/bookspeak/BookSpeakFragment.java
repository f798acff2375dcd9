/*
 * Shows one caption line of a book as a card. The card holds the page picture, the line's words
 * highlighted up to a play position, up to three stars for the line's rating, a volume icon while
 * the line plays, and a mask when the line before it has no rating. Once the shared book view
 * model emits, the fragment finds its page and line by counting caption lines across pages up to
 * an index taken from its arguments. It then observes the shared speak view model's star caption,
 * play index and scroll index to refresh. The host calls playStarAnimation to fly the earned stars
 * from an anchor view into their slots and then run a callback.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import android.arch.lifecycle.Observer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.book.bookdetail.Book;
import com.vallenix.module.kids.book.bookdetail.BookPage;
import com.vallenix.module.kids.book.bookdetail.BookViewModel;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;
import com.vallenix.module.kids.book.bookdetail.CaptionWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.KeyframeAnimator;
import unnamed.SharedViewModels;
import unnamed.UiUtils;

public class BookSpeakFragment extends BaseFragment {
    @BindView(R.id.kids_book_speak_caption_cover)
    ImageView coverIv;
    @BindView(R.id.kids_book_speak_caption_cover_mask)
    View coverMask;
    @BindView(R.id.kids_book_speak_caption_volume)
    ImageView valumeIv;
    @BindView(R.id.kids_book_speak_caption_star1)
    ImageView star1Iv;
    @BindView(R.id.kids_book_speak_caption_star2)
    ImageView star2Iv;
    @BindView(R.id.kids_book_speak_caption_star3)
    ImageView star3Iv;
    @BindView(R.id.kids_book_speak_caption_star_layout)
    LinearLayout starLayout;
    @BindView(R.id.kids_book_speak_caption_txt)
    TextView txtTv;
    /**
     * Filled from the three bound star views in showCover. Index i shows when the line's rating is
     * greater than i.
     */
    View[] stars = new View[3];

    private int bookId;
    /**
     * Zero-based position of this line counting through every page's lines in order, so it can
     * cross page boundaries.
     */
    private int captionTotalIndex;
    private BookViewModel bookViewModel;
    private BookSpeakViewModel speakViewModel;

    /**
     * Book, page and line are set once by loadBookData and then reused; line is compared by
     * identity with the view model's current caption.
     */
    private Book book;
    private BookPage page;
    private CaptionLine line;

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_book_speak_caption_item, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindBookViewModel();
    }

    private void bindBookViewModel() {
        // Obtained by key from SharedViewModels, so later lookups with the same key get the same
        // book model.
        this.bookViewModel = SharedViewModels.getInstance().get("VIEW_MODEL_BOOK",
                BookViewModel.class, new BookViewModel.Factory(this.bookId));
        // Runs on every book emission. loadBookData does nothing once a book is stored, and the
        // cover and speak observers are set up only when book, page and line are all known.
        this.bookViewModel.getBook().observe(this, book -> {
            loadBookData();
            if (this.book != null && page != null && line != null) {
                showCover();
                observeSpeakViewModel();
            }
        });
    }

    /**
     * Both the star caption and the play index trigger a full star refresh. Scroll index changes
     * only move the word highlight.
     */
    private void observeSpeakViewModel() {
        this.speakViewModel = SharedViewModels.getInstance().get("VIEW_MODEL_BOOK_SPEAK", BookSpeakViewModel.class);
        this.speakViewModel.getStarCaption().observe(this, new Observer<CaptionLine>() {
            @Override
            public void onChanged(@Nullable CaptionLine line) {
                refreshStars();
            }
        });

        this.speakViewModel.getPlayIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                refreshStars();
            }
        });

        // The new scroll value is passed to updateCaption as the highlight time; it is applied
        // only while play index is 1 and the playing caption is this exact line object.
        this.speakViewModel.getScrollIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer totalIndex) {
                int state = BookSpeakFragment.this.speakViewModel.getPlayIndex().getValue();
                CaptionLine curLine = BookSpeakFragment.this.speakViewModel.getCurrentCaption().getValue();
                if (state == 1 && BookSpeakFragment.this.line == curLine) {
                    updateCaption(totalIndex);
                }
            }
        });
    }

    /**
     * Reads the arguments and the current book, then walks the lines in order. Example: pages with
     * 2 and 3 lines and index 3 select the second page's second line, since idx is compared before
     * it is incremented.
     */
    private void loadBookData() {
        if (book != null) {
            // Keeps the first successful result, so later book emissions do not re-select the
            // line.
            return;
        }
        this.bookId = getArguments().getInt("KEY_BOOK_ID");
        this.captionTotalIndex = getArguments().getInt("KEY_CAPTION_TOTAL_INDEX");
        book = bookViewModel.getBook().getValue();
        // With no book yet, page and line stay null and the next emission tries again.
        if (book == null) {
            return;
        }
        int idx = 0;
        for (BookPage page : book.getBookPageInfoList()) {
            for (CaptionLine line : page.getCaptionLines()) {
                // The loop has no break, but idx passes the target only once, so at most one line
                // is picked.
                if (idx++ == this.captionTotalIndex) {
                    this.page = page;
                    this.line = line;
                }
            }
        }
        // An index past the end, such as 10 in a five-line book, falls back to the first page's
        // first line; this fallback needs at least one page with one line.
        if (this.page == null) {
            this.page = book.getBookPageInfoList().get(0);
            this.line = this.page.getCaptionLines().get(0);
        }
    }

    /**
     * Fills the stars array here, so refreshStars and playStarAnimation depend on this having run
     * first.
     */
    private void showCover() {
        stars[0] = star1Iv;
        stars[1] = star2Iv;
        stars[2] = star3Iv;

        // The page picture is center-cropped and given 5 dp rounded corners.
        Glide.with(this).load(page.getPicUrl())
                .apply(new RequestOptions()
                        .transform(new MultiTransformation(
                                new CenterCrop(),
                                new RoundedCorners(UiUtils.dpToPx(5))
                        ))
                )
                .into(coverIv);
    }

    /**
     * Returns early until the play index has a value. Play index 0, 1 or 5 redraws the stars, 0 or
     * 1 also updates the mask, and every call resets the highlight and the volume icon.
     */
    private void refreshStars() {
        if (speakViewModel.getPlayIndex().getValue() == null) {
            return;
        }
        if (speakViewModel.getPlayIndex().getValue() == 0
                || speakViewModel.getPlayIndex().getValue() == 1
                || speakViewModel.getPlayIndex().getValue() == 5) {
            for (int i = 0; i < stars.length; i++) {
                // A rating of 2 shows stars 0 and 1 and makes star 2 INVISIBLE, so it keeps its
                // space in the row.
                stars[i].setVisibility(line.getVoiceStar() > i ? View.VISIBLE : View.INVISIBLE);
            }
            starLayout.setVisibility(line.getVoiceStar() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // The mask hides only when the line just before this one has a rating.
        if (speakViewModel.getPlayIndex().getValue() == 0
                || speakViewModel.getPlayIndex().getValue() == 1) {
            boolean clicable = isPreviousCaptionRated();
            coverMask.setVisibility(clicable ? View.GONE : View.VISIBLE);
        }

        // A time of -1 highlights only words whose start time is -1 or less.
        updateCaption(-1);

        int playIndex = this.speakViewModel.getPlayIndex().getValue();
        CaptionLine curLine = this.speakViewModel.getCurrentCaption().getValue();
        updateVolumeIcon(playIndex == 1 && line == curLine);
    }

    /**
     * The scroll observer passes its Integer here, and Java unboxes and widens it to long.
     */
    private void updateCaption(long currentTime) {
        txtTv.setText(buildCaptionText(line, currentTime));
    }

    /**
     * Starts the frame animation only when the icon goes from hidden to visible, so repeated calls
     * while playing do not restart it. The drawable must be an AnimationDrawable.
     */
    private void updateVolumeIcon(boolean playing) {
        if (playing && valumeIv.getVisibility() != View.VISIBLE) {
            valumeIv.setVisibility(View.VISIBLE);
            ((AnimationDrawable) valumeIv.getDrawable()).start();
        } else if (!playing) {
            valumeIv.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the line's rating, then moves every earned star to the anchor's center and animates
     * each one back to its own slot; stars beyond the rating become GONE. The views must already
     * be laid out, because positions come from screen locations and measured sizes.
     */
    public void playStarAnimation(View anchorView, Runnable callback) {

        HashMap<String, String> props = new HashMap<>();
        props.put("绘本名称", book.getBookName());
        props.put("跟读评分", String.valueOf(line.getVoiceStar()));
        Analytics.getInstance().logEvent(getActivity(), "绘本跟读", props);

        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // The target is the anchor's center: a location of (100, 200) with an 80 × 40 size gives
        // (140, 220).
        int endX = location[0] + anchorView.getMeasuredWidth() / 2;
        int endY = location[1] + anchorView.getMeasuredHeight() / 2;

        // Each star's offset is the anchor center minus the star's own center, so a translation of
        // that size places the star over the anchor.
        for (int i = 0; i < stars.length; i++) {
            if (i < line.getVoiceStar()) {
                int[] pos = new int[2];
                stars[i].getLocationOnScreen(pos);
                int startX = pos[0] + stars[i].getMeasuredWidth() / 2;
                int startY = pos[1] + stars[i].getMeasuredHeight() / 2;


                {
                    stars[i].setVisibility(View.VISIBLE);

                    AnimatorSet starAnimatorSet = new AnimatorSet();
                    // Scale runs from 0.7 to 3.0, 0.7, 1.5 and then 1.0 over 133 + 200 + 333 + 333
                    // = 999 ms, while the move home takes the first 333 ms.
                    Object[] scaleKeyframes = new Object[]{
                            3.0f, 133,
                            0.7f, 200,
                            1.5f, 333,
                            1.0f, 333
                    };

                    Animator scaleXAnim = KeyframeAnimator.animateKeyframes(stars[i], "scaleX", 0.7f, scaleKeyframes);
                    Animator scaleYAnim = KeyframeAnimator.animateKeyframes(stars[i], "scaleY", 0.7f, scaleKeyframes);

                    Object[] translationXKeyframes = new Object[]{
                            0f, 333
                    };
                    // Starts at the anchor offset and ends at 0, which is the star's laid-out
                    // slot.
                    Animator translateXAnim = KeyframeAnimator.animateKeyframes(stars[i], "translationX", endX - startX, translationXKeyframes);

                    Object[] translationYKeyframes = new Object[]{
                            0f, 333
                    };
                    Animator translateYAnim = KeyframeAnimator.animateKeyframes(stars[i], "translationY", endY - startY, translationYKeyframes);

                    starAnimatorSet.playTogether(scaleXAnim, scaleYAnim, translateXAnim, translateYAnim);
                    animatorList.add(starAnimatorSet);

                    // 设置初始位置
                    stars[i].setTranslationX(endX - startX);
                    stars[i].setTranslationY(endY - startY);
                }
            } else {
                // GONE rather than INVISIBLE, so unearned stars do not hold space in the row
                // during the animation.
                stars[i].setVisibility(View.GONE);
            }
        }

        // Stars animate one after another, so three stars take about 3 × 999 ms. Stars waiting
        // their turn already sit over the anchor, because their translation was set in the loop.
        animatorSet.playSequentially(animatorList);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs on cancel as well as on end, so the caller continues even if
                // the animation is interrupted.
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    private static CharSequence buildCaptionText(CaptionLine line, long curTime) {
        SpannableStringBuilder strb = new SpannableStringBuilder();
        for (CaptionWord word : line.getCaptionWords()) {
            int prevIndex = strb.length();
            strb.append(word.getWord());
            // Empty words add no text, no span and no space.
            if (!TextUtils.isEmpty(word.getWord())) {
                int nextIndex = strb.length();
                if (word.getStartTime() <= curTime) {
                    strb.setSpan(new ForegroundColorSpan(Color.parseColor("#F8E71C")), prevIndex, nextIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The span is applied before this separator is appended, so an added space is
                // never colored.
                if (!word.getWord().endsWith(" ")) {
                    strb.append(" ");
                }
            }
        }
        // Removes the final character, which is normally the trailing separator. If the last word
        // ended in its own space, that space is removed instead.
        if (strb.length() > 0) {
            strb.delete(strb.length() - 1, strb.length()); // 去掉最后的空格
        }
        return strb;
    }

    /**
     * Walks every line in book order while carrying whether the line just seen had a rating, and
     * returns that value on reaching this line. The first line of the book returns true.
     */
    private boolean isPreviousCaptionRated() {
        int curPageIdx = page.getIdx();
        int curLineIdx = line.getIdx();
        boolean result = true;
        for (BookPage p : bookViewModel.getBook().getValue().getBookPageInfoList()) {
            for (CaptionLine l : p.getCaptionLines()) {
                // A line matches only if its page index, line index and start time all equal this
                // line's. If nothing matches, the result is the last line's rating state.
                if (p.getIdx() == curPageIdx && l.getIdx() == curLineIdx && l.getStartTime() == line.getStartTime()) {
                    return result;
                }
                // Only a positive star count counts as rated; zero leaves the next line's card
                // masked.
                if (l.getVoiceStar() > 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

}
