package com.vallenix.android.module.account.ui;

import unnamed.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.ui.RichInputCell;

/**
 * An input row of the login and register forms: a RichInputCell with a sign at its end (the
 * show / hide password eye), which tells the delegate when it is tapped.
 */
public class LoginInputCell extends RichInputCell {

    public interface Delegate {
        void onSignClick();
    }

    protected ImageView signView;
    private Delegate delegate;

    public LoginInputCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginInputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginInputCell(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        signView = (ImageView) findViewById(R.id.input_sign);
        signView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onSignClick();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_login_input_cell;
    }

    /**
     * Shows the sign (with the hidden-password icon until setInputSign changes it).
     */
    public void setSignEnabled(boolean enabled) {
        signView.setImageResource(R.drawable.hide_password);
        setInputSignVisible(enabled);
    }

    public void setInputSignEnabled(boolean enabled) {
        setSignEnabled(enabled);
    }

    public void setInputSignVisible(boolean visible) {
        signView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInputSign(int drawableId) {
        signView.setImageResource(drawableId);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }
}
