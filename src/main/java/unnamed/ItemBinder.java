package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Makes and fills the rows of one item class in a MultiItemAdapter.
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> {

    protected abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindViewHolder(VH holder, T item);
}
