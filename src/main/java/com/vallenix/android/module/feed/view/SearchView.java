/*
 * A search box widget: init inflates the search_view layout into this linear layout, binds its
 * input, clear and button views, reads an optional hint attribute and installs the listeners.
 * Typed text reaches the registered SearchListener through onSearch when the search or enter key
 * is released. The button only signals onSearchClick and passes no text. The listener may be
 * unset, and every callback checks it for null first.
 */
package com.vallenix.android.module.feed.view;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.UiUtils;

public class SearchView extends FbLinearLayout {

    /**
     * Set later through setListener and may stay null, so each use is guarded.
     */
    SearchListener listener;

    @BindView(R.id.search_input)
    EditText inputView;

    @BindView(R.id.search_delete)
    View deleteView;

    @BindView(R.id.search_btn)
    View btnView;

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context) {
        super(context);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Works only after init has bound inputView; before binding the field is still null.
     */
    public void setHint(String hint) {
        this.inputView.setHint(hint);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        View view = layoutInflater.inflate(R.layout.search_view, this);
        // Binding must come before the lines below, which all use the bound fields.
        ButterKnife.bind(this, view);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SearchView, 0, 0);
        inputView.setHint(typedArray.getText(R.styleable.SearchView_hint));
        // Recycling returns the TypedArray once the hint has been read; a layout without the
        // attribute gives a null hint.
        typedArray.recycle();

        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts the cursor after the last character each time the box gains focus.
                    inputView.setSelection(inputView.getText().length());
                }
            }
        });

        inputView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of search or enter triggers a search; the matching key-down
                // returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String str = inputView.getText().toString().trim();
                    // Input of only spaces trims to empty, so a toast asks for a keyword and the
                    // listener is not called.
                    if (TextUtils.isEmpty(str)) {
                        UiUtils.showToast("请输入要查询的关键词");
                    } else {
                        if (listener != null) {
                            listener.onSearch(str);
                        }
                    }
                    // The key-up is consumed whether or not a search was sent.
                    return true;
                }
                return false;
            }
        });

        deleteView.setOnClickListener(v -> inputView.setText(""));
        // The button reads no input and only notifies onSearchClick.
        btnView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSearchClick();
            }
        });
    }

    public interface SearchListener {
        void onSearchClick();

        void onSearch(String query);
    }
}
