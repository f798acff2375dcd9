/*
 * Lays out a wrapping group of single-line, tappable text chips built from an array of options,
 * with 10 dp spacing both ways. A subclass supplies a FlowLayoutAdapter through getAdapter, and
 * render hands the options to it and builds one child per item at once, replacing any earlier
 * children. Tapping a chip deselects and disables every child, marks the tapped one selected with
 * a blue background, and passes its item to the delegate, so a delegate has to be set before any
 * chip is tapped.
 */
package com.easemob.helpdeskdemo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.ui.container.FbFlowLayout;

import unnamed.UiUtils;

public abstract class FlowLayout<T> extends FbFlowLayout {
    private static final int SPACING = UiUtils.dpToPx(10);

    private FlowLayoutDelegate<T> delegate;

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrset) {
        super.init(context, inflater, attrset);
        setHorizontalSpacing(SPACING);
        setVerticalSpacing(SPACING);
    }

    /**
     * Null options give an empty layout, since getCount treats a null array as zero items; three
     * options give three chips in array order.
     */
    public void render(T[] options) {
        setAdapter(getAdapter(options));
    }

    /**
     * Callback holder; delegate(flowLayout) is only a shorthand that registers this instance on
     * the given layout.
     */
    public abstract static class FlowLayoutDelegate<T> {
        public void delegate(FlowLayout<T> flowLayout) { flowLayout.setDelegate(this);}

        public abstract void onItemClick(T item);
    }

    /**
     * Builds every view up front with no recycling, since convertView is always null, after
     * clearing old children so repeated renders do not stack.
     */
    private void setAdapter(FlowLayoutAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public void setDelegate(FlowLayoutDelegate<T> delegate) {
        this.delegate = delegate;
    }

    protected abstract FlowLayoutAdapter getAdapter(final T[] options);

    public abstract class FlowLayoutAdapter extends BaseAdapter {
        private final T[] items;

        public FlowLayoutAdapter(T[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public T getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final T item = getItem(position);
            // The click handler casts each child to TextView, which holds as long as getView keeps
            // returning TextViews.
            final TextView view = new TextView(getContext());
            // Long labels stay on one line and are cut with a trailing ellipsis.
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            getThemePlugin().applyTextColor(view, R.color.em_menu_item_text)
                    .applyBackground((View) view, R.drawable.btn_round_content_bg_dark);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.text_normal));
            view.setText(getBtnText(item));
            view.setBackgroundResource(R.drawable.btn_round_content_bg_dark);
            view.setGravity(Gravity.CENTER);
            view.setPadding(UiUtils.dpToPx(15), UiUtils.dpToPx(10),
                    UiUtils.dpToPx(15), UiUtils.dpToPx(10));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every chip, the tapped one included, is disabled, so after one tap the group
                    // stops responding to clicks until render rebuilds it.
                    for (int i = 0; i < getChildCount(); i++) {
                        TextView tv = (TextView) getChildAt(i);
                        tv.setSelected(false);
                        tv.setEnabled(false);
                    }
                    view.setSelected(true);
                    view.setBackgroundResource(R.drawable.btn_round_blue_no_state);
                    delegate.onItemClick(item);
                }
            });
            return view;
        }

        protected abstract CharSequence getBtnText(T item);
    }
}
