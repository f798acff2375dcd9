/*
 * Supplies the outer book pager with one page view per BookPage and reuses views it has removed.
 * Each page view shows the page picture, loaded with Glide, and holds its own inner caption
 * ViewPager. That inner pager gets a fresh CaptionSentencePagerAdapter for the page's lines and a
 * CircleIndicator tied to it. Each view is tagged with its BookPage, which the presenter uses to
 * find the view for a given page. A listener set through setPageChangeListener before pages are
 * built is attached to every inner caption pager.
 */
package unnamed;

import com.bumptech.glide.Glide;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.module.kids.book.bookdetail.BookPage;

import java.util.LinkedList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class BookPageAdapter extends PagerAdapter {
    private final BookAudioController controller;
    private List<BookPage> pages;
    /**
     * Holds views handed back by destroyItem. instantiateItem takes the first one before inflating
     * a new view, so a reused view still carries its old inner pager and listeners.
     */
    private List<View> recycledViews = new LinkedList<>();
    private ViewPager.OnPageChangeListener pageChangeListener;

    public BookPageAdapter(BookAudioController controller, @NonNull List<BookPage> pages) {
        this.controller = controller;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (recycledViews.isEmpty()) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.kids_book_page_item, container, false);
        } else {
            view = recycledViews.remove(0);
        }

        BookPage page = pages.get(position);

        ImageView imageView = (ImageView) view.findViewById(R.id.kids_book_page_image);
        Glide.with(imageView).load(page.getPicUrl()).into(imageView);

        container.addView(view);

        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.kids_book_indicator);
        CaptionSentencePagerAdapter sentenceAdapter = new CaptionSentencePagerAdapter(controller, page.getCaptionLines());
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.kids_book_caption_view_pager);
        ViewPagerScrollFixer.setScrollSpeed(viewPager, 3.0f);
        viewPager.setAdapter(sentenceAdapter);
        indicator.setViewPager(viewPager);
        sentenceAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        // Removing the listener before adding it keeps a reused view from holding the same
        // listener twice.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        view.setTag(page);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always reporting POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page
        // instead of keeping existing views.
        return POSITION_NONE;
    }
}
