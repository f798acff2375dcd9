/*
 * Drives the book player screen from the playback states passed to render. bind attaches a book
 * and a container: it resets the page label, gives the outer pager a flip transformer, a page
 * listener and a BookPageAdapter, then has the controller load the book. Each render hides the
 * loading view once the state is set and moves the outer and caption pagers to the cursor unless a
 * scroll is in progress. It then rebinds the visible caption lines and, on a flagged state that is
 * not a seek, advances one line or page. A scroll that settles seeks the controller to the page
 * and line then showing.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.module.kids.book.bookdetail.Book;
import com.vallenix.module.kids.book.bookdetail.BookPage;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;
import com.vallenix.module.kids.book.bookdetail.CaptionWord;
import com.vallenix.module.kids.book.bookplayer.FlipView;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class BookPagePresenter {
    private final BookAudioController controller;
    private ViewGroup container;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Set by any scroll with a nonzero pixel offset and cleared when a pager using the page
     * listener goes idle; while it is set, render leaves pager positions alone.
     */
    private AtomicBoolean userScrolled = new AtomicBoolean(false);
    /**
     * Taken from the container in bind; CaptionSwitchListener makes it clickable only while an
     * automatic advance is scrolling.
     */
    private View touchConsumer;

    public BookPagePresenter(BookAudioController controller) {
        this.controller = controller;
    }

    public void render(PlaybackState state) {
        if (container == null) {
            return;
        }
        if (!state.isUnset()) {
            container.findViewById(R.id.kids_book_loading).setVisibility(View.GONE);
        }
        ViewPager viewPager = (ViewPager) container.findViewById(R.id.kids_book_image_view_pager);
        syncPages(viewPager, state, !userScrolled.get());
        // 手动滚动时不滚动，由用户来控制。
        if (!userScrolled.get() && !state.isSeek() && state.isFlagged()) {
            advanceCaption(viewPager, state);
        }
    }

    public void bind(Book book, ViewGroup container) {
        userScrolled.set(false);
        this.container = container;
        touchConsumer = container.findViewById(R.id.kids_book_touch_consumer);
        updateIndex(container, book.getBookPageInfoList().size(), 0);

        ViewPager viewPager = (ViewPager) container.findViewById(R.id.kids_book_image_view_pager);
        // Drops the listener from an earlier bind, so a reused pager does not keep reporting to
        // the previous book's listener.
        viewPager.removeOnPageChangeListener(pageListener);
        ViewPagerScrollFixer.setScrollSpeed(viewPager, 2.0f);
        // Pages within one width of centre stay in place, because their slide is undone, and turn
        // by a flip degree instead. For example, position -0.5 gives a translationX of half the
        // width and 90 degrees. The cast needs every page view to be a FlipView.
        viewPager.setPageTransformer(true, (view, position) -> {
            if (position < -1 || position > 1) {
                return;
            }
            if (position < 0) {
                view.setTranslationX(-position * view.getWidth());
                ((FlipView)view).setFlipDegree(180 * (1.0f + position));
            } else {
                view.setTranslationX(-position * view.getWidth());
                ((FlipView)view).setFlipDegree(180 * (1.0f + position));
            }
        });

        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffsetPixels != 0) {
                    userScrolled.set(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Also reached from each inner caption pager, which gets this listener through the
                // adapter; it reads the outer pager's item, so the label shows the page number
                // either way.
                updateIndex(container, book.getBookPageInfoList().size(), viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    userScrolled.set(false);
                    int currentPage = Math.min(viewPager.getCurrentItem(), book.getBookPageInfoList().size() - 1);
                    BookPage page = book.getBookPageInfoList().get(currentPage);
                    int currentSentence = 0;
                    View currentView = viewPager.findViewWithTag(page);
                    if (currentView != null) {
                        currentSentence = ((ViewPager) currentView.findViewById(R.id.kids_book_caption_view_pager)).getCurrentItem();
                    }
                    controller.seekTo(new CaptionCursor(book, currentPage, currentSentence));
                }
            }
        };
        viewPager.addOnPageChangeListener(pageListener);

        BookPageAdapter pageAdapter = new BookPageAdapter(controller, book.getBookPageInfoList());
        // Passing the listener on makes caption swipes inside each page end in a seek as well.
        pageAdapter.setPageChangeListener(pageListener);
        viewPager.setAdapter(pageAdapter);

        controller.load(book);
    }

    /**
     * If the cursor is on the page's last line, or the page has no lines (size - 1 is then -1), it
     * scrolls the outer pager to the next page and does nothing on the last page. Otherwise it
     * scrolls that page's caption pager one line on. Each scroll carries a one-shot
     * CaptionSwitchListener that seeks onward once it settles.
     */
    private void advanceCaption(ViewPager viewPager, PlaybackState state) {
        BookPage page = state.getCursor().getPage();
        if (state.getCursor().getLineIndex() >= page.getCaptionLines().size() - 1) {
            if (viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount()) {
                viewPager.addOnPageChangeListener(new CaptionSwitchListener(viewPager, touchConsumer, controller, state.getCursor()));
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        } else {
            View child = viewPager.findViewWithTag(page);
            ViewPager subViewPager = (ViewPager) child.findViewById(R.id.kids_book_caption_view_pager);
            subViewPager.addOnPageChangeListener(new CaptionSwitchListener(subViewPager, touchConsumer, controller, state.getCursor()));
            subViewPager.setCurrentItem(subViewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * One-shot listener for an automatic advance. From construction until its pager next goes
     * idle, it sets scroll speed 10 and keeps the touch consumer clickable. It then seeks the
     * controller to the cursor's next position, restores speed 2, makes the consumer unclickable
     * and removes itself.
     */
    static class CaptionSwitchListener implements ViewPager.OnPageChangeListener {
        private BookAudioController controller;
        private CaptionCursor state;
        private boolean armed = true;
        private View view;
        private final ViewPager pager;

        private CaptionSwitchListener(ViewPager pager, View view, BookAudioController controller, CaptionCursor state) {
            this.pager = pager;
            this.controller = controller;
            this.view = view;
            this.state = state;
            view.setClickable(true);
            ViewPagerScrollFixer.setScrollSpeed(pager, 10.0f);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Runs once, when the automatic scroll has settled.
            if (armed && state == ViewPager.SCROLL_STATE_IDLE) {
                controller.seekTo(this.state.next());
                armed = false;
                // Removal is posted, so the listener list is not changed while the pager is still
                // dispatching this callback.
                pager.post(() -> pager.removeOnPageChangeListener(this));
                view.setClickable(false);
                ViewPagerScrollFixer.setScrollSpeed(pager, 2.0f);
            }
        }
    }

    /**
     * Shows a one-based position: index 0 of 12 pages shows "1" and "/12".
     */
    private void updateIndex(ViewGroup container, int total, int index) {
        ViewBinder2.of(container)
                .setText2(R.id.kids_book_page_index_pos, String.valueOf(index + 1))
                .setText2(R.id.kids_book_page_index_total, String.format(Locale.CHINA,"/%d", total));
    }

    /**
     * Moves the outer pager to the cursor page when allowed, then syncs the caption pager of every
     * attached page. Only the page whose BookPage is the very same object as the cursor's page may
     * scroll; the others just refresh their text.
     */
    private void syncPages(ViewPager viewPager, PlaybackState state, boolean scrollable) {
        CaptionCursor cursor = state.getCursor();
        if (scrollable) {
            viewPager.setCurrentItem(cursor.getPageIndex(), true);
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            BookPage bookPage = (BookPage) child.getTag();
            syncCaptions((ViewPager) child.findViewById(R.id.kids_book_caption_view_pager), state, scrollable && bookPage == state.getCursor().getPage());
        }
    }

    private void syncCaptions(ViewPager currentView, PlaybackState state, boolean scrollable) {
        CaptionCursor cursor = state.getCursor();
        if (scrollable) {
            currentView.setCurrentItem(cursor.getLineIndex(), true);
        }
        for (int i = 0; i < currentView.getChildCount(); i++) {
            View child = currentView.getChildAt(i);
            if (child.getTag() instanceof CaptionLine) {
                bindCaptionLine(state, child, (CaptionLine) child.getTag());
            }
        }
    }

    private void bindCaptionLine(PlaybackState state, View view, CaptionLine line) {

        // The Chinese sentence shows only while the controller is muted, which is when the
        // translate icon uses its off image; the play button toggles between play and pause.
        ViewBinder2.of(view)
                .setText2(R.id.kids_book_sentence, highlightCaption(line, state.getPositionMs()))
                .setClickListener(R.id.kids_book_play, v -> {
                    if (controller.isPlaying()) {
                        controller.pause();
                    } else {
                        controller.play();
                    }
                })
                .setImageResource2(R.id.kids_book_translate, controller.isMuted() ? R.drawable.kids_book_translate_off : R.drawable.kids_book_translate_on)
                .setClickListener(R.id.kids_book_translate, v -> {
                    controller.toggleMuted();
                })
                .setVisibility(R.id.kids_book_zh_sentence, controller.isMuted() ? View.VISIBLE : View.GONE)
                .setText2(R.id.kids_book_zh_sentence, line.getCaptionChn());

        // The icon changes only when the state changes. A seek state sets the playing animation
        // and starts it; any other state replaces a running animation with the static play image.
        // Repeated renders therefore do not restart the animation.
        ImageView imageView = (ImageView) view.findViewById(R.id.kids_book_play);

        // 根据播放进度控制图标状态
        if (!state.isSeek() && imageView.getDrawable() instanceof AnimationDrawable) {
            imageView.setImageResource(R.drawable.kids_book_play);
        } else if (state.isSeek() && !(imageView.getDrawable() instanceof AnimationDrawable)) {
            imageView.setImageResource(R.drawable.kids_book_playing);
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }

    private static CharSequence highlightCaption(CaptionLine row, long pos) {
        SpannableStringBuilder caption = new SpannableStringBuilder();
        for (CaptionWord word : row.getCaptionWords()) {
            int start = caption.length();
            caption.append(word.getWord());
            if (!TextUtils.isEmpty(word.getWord())) {
                int end = caption.length();
                if (word.getStartTime() <= pos) {    //播放到该词
                    caption.setSpan(new ForegroundColorSpan(Color.parseColor("#0FA752")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!word.getWord().endsWith(" ")) {
                    // Append one space to tell words apart.
                    caption.append(" ");
                }
            }
        }
        // Delete the last space.
        if (caption.length() > 0) {
            // Removes the last character, which is either the added separator or the last word's
            // own trailing space.
            caption.delete(caption.length() - 1, caption.length());
        }
        return caption;
    }

}
