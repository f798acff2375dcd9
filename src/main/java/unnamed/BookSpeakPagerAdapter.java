package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallenix.module.kids.book.bookdetail.BookPage;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;
import com.vallenix.module.kids.book.bookspeak.BookSpeakFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One read-aloud card per caption line, counted across all pages of the book: pages with 2 and 3
 * lines give positions 0-1 and 2-4.
 */
public class BookSpeakPagerAdapter extends FragmentStatePagerAdapter {

    private final List<BookPage> linePages = new ArrayList<>();
    private final List<CaptionLine> lines = new ArrayList<>();

    public BookSpeakPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPages(List<BookPage> pages) {
        linePages.clear();
        lines.clear();
        if (pages != null) {
            for (BookPage page : pages) {
                if (page.getCaptionLines() == null) {
                    continue;
                }
                for (CaptionLine line : page.getCaptionLines()) {
                    linePages.add(page);
                    lines.add(line);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The page the line at this position is on; null past either end.
     */
    public BookPage getPage(int position) {
        return position >= 0 && position < linePages.size() ? linePages.get(position) : null;
    }

    /**
     * The line at this position; null past either end (the line after the last one).
     */
    public CaptionLine getCaptionLine(int position) {
        return position >= 0 && position < lines.size() ? lines.get(position) : null;
    }

    /**
     * The furthest card the child may go to: the first line not read yet, since each line opens
     * only once the one before it has stars; the last card when all are read.
     */
    public int getMaxPosition() {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getVoiceStar() <= 0) {
                return i;
            }
        }
        return Math.max(0, lines.size() - 1);
    }

    @Override
    public Fragment getItem(int position) {
        BookSpeakFragment fragment = new BookSpeakFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_CAPTION_TOTAL_INDEX", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return lines.size();
    }
}
