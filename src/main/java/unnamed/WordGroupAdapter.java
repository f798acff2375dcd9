/*
 * Shows a list of WordType entries as inflated grid items, one per type, in the order given.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.module.kids.word.data.WordType;
import com.vallenix.module.kids.word.wordgroup.WordTypeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The word types as a grid of covers (WordGroupActivity).
 */
public class WordGroupAdapter extends RecyclerView.Adapter<WordTypeViewHolder> {
    private final List<WordType> types = new ArrayList<>();

    /**
     * Copies the given types into its own list, so later changes to the caller's list do not show
     * until setData runs again. Null just clears the grid.
     */
    public void setData(List<WordType> types) {
        this.types.clear();
        if (types != null) {
            this.types.addAll(types);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WordTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WordTypeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kids_word_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WordTypeViewHolder holder, int position) {
        // Passes the position along with the type, so the holder knows its index in the grid.
        holder.bind(types.get(position), position);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
