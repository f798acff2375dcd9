package com.vallenix.android.module.feed.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.TextView;

/**
 * Text that is shown cut to a few lines and opens to its full length on a tap (a second tap
 * closes it again). In a list the open state is kept per row position in a shared
 * SparseBooleanArray, so a reused row shows the state left at its position.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_MAX_LINES = 4;

    private SparseBooleanArray expansionState;
    private int position;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_MAX_LINES);
        setOnClickListener(v -> toggle());
    }

    /**
     * expansionState maps a row position to true when that row was left open; it may be null, then
     * the text starts closed and its state is not kept.
     */
    public void setText(CharSequence text, SparseBooleanArray expansionState, int position) {
        this.expansionState = expansionState;
        this.position = position;
        expanded = expansionState != null && expansionState.get(position, false);
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_MAX_LINES);
        setText(text);
    }

    private void toggle() {
        // Closed text that already fits has nothing more to show.
        if (!expanded && !isCut()) {
            return;
        }
        expanded = !expanded;
        if (expansionState != null) {
            expansionState.put(position, expanded);
        }
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_MAX_LINES);
    }

    private boolean isCut() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        return layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }
}
