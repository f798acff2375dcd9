/*
 * Binds the phone field, the code field and the two buttons of LoginActivity. Debounced clicks on
 * either button go to onClick, which tells them apart by view id.
 */
package com.vallenix.android.kids.module.portal;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;


public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View verifyCodeBtnView;

  private View loginBtnView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'phoneEt'", EditText.class);
    target.verifyEt = Utils.findRequiredViewAsType(source, R.id.verifyCodeEt, "field 'verifyEt'", EditText.class);
    // The verify button view is looked up once, cast to TextView for verifyCodeBtn, and also
    // stored in verifyCodeBtnView.
    View view = Utils.findRequiredView(source, R.id.triggerVerifyCodeBtn, "field 'verifyCodeBtn' and method 'onClick'");
    target.verifyCodeBtn = Utils.castView(view, R.id.triggerVerifyCodeBtn, "field 'verifyCodeBtn'", TextView.class);
    verifyCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClick'");
    // loginBtn is declared as a plain View, so no cast is applied.
    target.loginBtn = view;
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding only drops the reference to the activity.
    this.target = null;
  }
}
