/*
 * Paged RecyclerView adapter that shows words two per row. bindData turns each of the three lists
 * in a ThreePartData into rows of word pairs, stamps every word with the type id, and hands the
 * result to setData. Binding gives each row's holder both of its words, plus the padding for the
 * first and last rows.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.module.kids.word.data.Word;
import com.vallenix.module.kids.word.data.WordType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WordListAdapter extends PagingAdapter {
    private WordType wordType;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createWordViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindWordViewHolder((WordPairViewHolder) holder, position);
    }

    public WordListAdapter(WordType wordType, PagingAdapter.LoadingListener loadingListener) {
        super(loadingListener);
        this.wordType = wordType;
    }

    public void bindData(ThreePartData<Word> data, int typeId) {
        // Each part is paired on its own, so every part with an odd word count ends in a
        // half-filled row.
        ThreePartData<Pair<Word, Word>> spData = new ThreePartData<Pair<Word, Word>>(pairWords(typeId, data.first), pairWords(typeId, data.second), pairWords(typeId, data.third));
        setData(spData);
    }

    // Groups the words two by two into rows, tagging each with the type id.
    @NonNull
    private List<Pair<Word, Word>> pairWords(int typeId, List<Word> words) {
        if (ObjectUtils.isEmpty(words)) {
            // Null or empty input yields an empty list rather than null.
            return new LinkedList();
        }
        List<Pair<Word, Word>> data = new ArrayList();
        // Example: five words give the rows (0,1), (2,3) and (4,null).
        for (int i = 0; i < words.size(); i += 2) {
            Word rightWord;
            Word leftWord = words.get(i);
            // This changes the caller's Word objects themselves.
            leftWord.setTypeId(typeId);
            if (i + 1 < words.size()) {
                rightWord = words.get(i + 1);
            } else {
                rightWord = null;
            }
            if (rightWord != null) {
                rightWord.setTypeId(typeId);
            }
            data.add(new Pair(leftWord, rightWord));
        }
        return data;
    }

    protected WordPairViewHolder createWordViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WordPairViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_word_list_item, parent, false));
    }

    protected void bindWordViewHolder(@NonNull WordPairViewHolder holder, int position) {
        // The left word is always present; the right may be null.
        Pair<Word, Word> pair = (Pair) getItem(position);
        holder.bind(this.wordType, position, pair.first, pair.second);
        // With 10 items, applyPadding receives 9 and puts the bottom padding on position 8. With 0
        // items it receives 0.
        holder.applyPadding(getItemCount() == 0 ? 0 : getItemCount() - 1, position);
    }
}
