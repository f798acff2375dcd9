/*
 * Keeps two parallel lists, classes and binders, filled in step by register. A row's view type is
 * the index of its item's exact class, and creating and binding both look up the binder at that
 * index. Binders must be registered before rows are laid out.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of mixed items: each item class is shown by the ItemBinder
 * registered for it (the row's view type is the binder's place in the registration order).
 */
public class MultiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemBinder> binders = new ArrayList<>();
    private List<?> items = new ArrayList<>();

    /**
     * Registering a class twice leaves the first binder in effect, because indexOf finds the first
     * match. Subclasses of a registered class are not matched, since lookup uses the exact
     * getClass, so they throw.
     */
    public <T> void register(Class<? extends T> itemClass, ItemBinder<T, ?> binder) {
        classes.add(itemClass);
        binders.add(binder);
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        // Keeps the caller's list object and sends no notification, so rows change only when a
        // notify method is called.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> itemClass = items.get(position).getClass();
        int index = classes.indexOf(itemClass);
        if (index < 0) {
            throw new IllegalStateException("no ItemBinder registered for " + itemClass.getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own view type, so the binder that created the holder also binds it.
        binders.get(holder.getItemViewType()).bindViewHolder(holder, items.get(position));
    }
}
