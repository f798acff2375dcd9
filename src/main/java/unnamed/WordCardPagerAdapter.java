/*
 * ViewPager adapter that shows one WordCardView per word. Each card is created fresh when its page
 * is instantiated, removed when the page is destroyed, and serves as its own page key. setWords
 * replaces the list and records a total. Cards show that total next to their one-based position,
 * so it can exceed the number of loaded words.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.module.kids.word.data.Word;
import com.vallenix.module.kids.word.wordcard.WordCardView;

import java.util.ArrayList;
import java.util.List;

public class WordCardPagerAdapter extends PagerAdapter {
    private Context context;
    private int total;
    private List<Word> words = new ArrayList();

    public WordCardPagerAdapter(Context context) {
        this.context = context;
    }

    public void setWords(List<Word> words, int total) {
        // The list is stored by reference, not copied, and the pager is refreshed right away.
        this.words = words;
        this.total = total;
        notifyDataSetChanged();
    }

    public Word getWord(int position) {
        return this.words.get(position);
    }

    @Override
    public int getCount() {
        return this.words.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This matches instantiateItem, which returns the card view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createCard(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((WordCardView) object);
    }

    public WordCardView createCard(ViewGroup container, int position) {
        WordCardView cardView = new WordCardView(this.context);
        cardView.bindWord(this.words.get(position));
        // Position 0 shows as card 1 of total.
        cardView.setIndexAndTotal(position + 1, this.total);
        container.addView(cardView);
        // The tag is the zero-based position as a string, for example "0" for the first card,
        // unlike the one-based index shown on the card.
        cardView.setTag(String.valueOf(position));
        return cardView;
    }
}
