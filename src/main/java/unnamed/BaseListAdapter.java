/*
 * Keeps the rows in one list that the setters change, each setter calling notifyDataSetChanged so
 * the ListView redraws. getView reuses the recycled view when one is given, creates one only when
 * it is null, and always binds the row's item into it; every row reports the view type from the
 * no-argument getItemViewType.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items. Subclasses create a row view (by default from
 * getLayoutId) and bind an item to it; changing the items notifies the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false leaves adding the row to the ListView; with the
        // default layout id 0 there is nothing to inflate, so subclasses override getLayoutId or
        // this method.
        return inflater.inflate(getLayoutId(), parent, false);
    }

    protected abstract void bindView(int position, View view);

    /**
     * The view type of every row; adapters with one kind of row keep 0.
     */
    protected int getItemViewType() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createView(LayoutInflater.from(context), convertView, parent);
        }
        bindView(position, view);
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are removed or replaced.
        return position;
    }

    /**
     * Returns the adapter's own list: changes made through it do not notify the ListView.
     */
    public List<T> getItems() {
        return items;
    }

    public T getLastItem() {
        // Null on an empty list instead of an index error.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> moreItems) {
        if (moreItems != null) {
            items.addAll(moreItems);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clearData();
    }

    public int getItemCount() {
        return items.size();
    }

    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }
}
