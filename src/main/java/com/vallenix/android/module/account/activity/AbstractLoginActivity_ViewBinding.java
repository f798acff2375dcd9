/*
 * Binds AbstractLoginActivity's eight views by id into its protected fields, casting each to the
 * field's type. Subclass bindings, such as the employee login binding, call this constructor first
 * and then add their own fields. Each lookup is required, so a layout missing any of these ids
 * fails at binding time instead of leaving a null field. unbind only clears the target reference;
 * it does not null the view fields.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.ui.bar.BackBar;


public class AbstractLoginActivity_ViewBinding<T extends AbstractLoginActivity> implements Unbinder {
  /**
   * Protected so subclass bindings reach the same target; unbind sets it to null.
   */
  protected T target;

  @UiThread
  public AbstractLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackBar.class);
    target.accountInputView = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'accountInputView'", RichInputCell.class);
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInputView'", LoginInputCell.class);
    target.imageCaptchaContainer = Utils.findRequiredViewAsType(source, R.id.image_captcha_container, "field 'imageCaptchaContainer'", ViewGroup.class);
    target.imageCaptchaView = Utils.findRequiredViewAsType(source, R.id.image_captcha, "field 'imageCaptchaView'", ImageView.class);
    target.updateImageCaptchaView = Utils.findRequiredViewAsType(source, R.id.update_image_captcha, "field 'updateImageCaptchaView'", ImageView.class);
    target.imageCaptchaInputView = Utils.findRequiredViewAsType(source, R.id.image_captcha_input, "field 'imageCaptchaInputView'", LoginInputCell.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'loginBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
