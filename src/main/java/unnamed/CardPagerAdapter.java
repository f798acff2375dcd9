package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallenix.module.kids.pronunciation.data.Card;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.ReadPagerFragment;

import java.util.List;

/**
 * One read-aloud page per card. The pager opens at the first card the child has not read yet
 * (all read: the first card); that page starts its demo by itself when it is the first page,
 * otherwise the page-selected callback starts it.
 */
public class CardPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Card> cards;
    private final int initialPosition;

    public CardPagerAdapter(FragmentManager fm, List<Card> cards) {
        super(fm);
        this.cards = cards;
        int first = 0;
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getUserStatus() != 1) {
                    first = i;
                    break;
                }
            }
        }
        this.initialPosition = first;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_CARD", cards.get(position));
        args.putBoolean("KEY_CARD_AUTO_START", position == 0 && initialPosition == 0
                && cards.get(0).getUserStatus() != 1);
        ReadPagerFragment fragment = new ReadPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }
}
