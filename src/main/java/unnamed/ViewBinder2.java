/*
 * Wraps one root view for chained updates of its children by id, and every method returns the same
 * binder. Each setter looks the child up with findViewById and silently skips a missing one. The
 * text and image setters also skip a child that is not a TextView or ImageView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewBinder2 {
    /**
     * The root whose descendants every setter searches.
     */
    private final View view;

    private ViewBinder2(View view) {
        this.view = view;
    }

    public static ViewBinder2 of(View view) {
        return new ViewBinder2(view);
    }

    /**
     * Forwards to setText2, just as setImageResource forwards to setImageResource2.
     */
    public ViewBinder2 setText(int viewId, CharSequence text) {
        return setText2(viewId, text);
    }

    public ViewBinder2 setText2(int viewId, CharSequence text) {
        View view = this.view.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        // 链式调用
        return this;
    }



    public ViewBinder2 setClickListener(int viewId, View.OnClickListener listener) {
        View view = this.view.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ViewBinder2 setVisibility(int viewId, int visibility) {
        View view = this.view.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewBinder2 setImageResource(int viewId, int resId) {
        return setImageResource2(viewId, resId);
    }

    public ViewBinder2 setImageResource2(int viewId, int resId) {
        View view = this.view.findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public ViewBinder2 setSelected(int viewId, boolean selected) {
        View view = this.view.findViewById(viewId);
        if (view != null) {
            view.setSelected(selected);
        }
        return this;
    }

    /**
     * Changes nothing and only returns the binder.
     */
    public ViewBinder2 ignore(int viewId) {

        return this;
    }
}
