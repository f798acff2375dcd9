package unnamed;

import android.view.View;

/**
 * Chained set-up of the order screen's action views, found by id under one root.
 */
public class OrderActionsBinder {
    private final View root;

    public OrderActionsBinder(View root) {
        this.root = root;
    }

    public OrderActionsBinder setVisibility(int id, int visibility) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public OrderActionsBinder setOnClickListener(int id, View.OnClickListener listener) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
