package com.vallenix.android.module.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.ui.bar.BackBar;

import unnamed.AccountR;
import unnamed.ViewBindingUtils;

/**
 * Binds the eight login views by id and type. The layout is expected to contain every one,
 * including the captcha views that initViews hides.
 */
public class AbstractLoginActivity_ViewBinding<T extends AbstractLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Fields are assigned directly on the target, so the bound fields must stay non-private. The
   * employee binding runs this first through super.
   */
  @UiThread
  public AbstractLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = ViewBindingUtils.findRequiredViewAsType(source, AccountR.id.title_bar, "field 'titleBar'", BackBar.class);
    target.accountInputView = ViewBindingUtils.findRequiredViewAsType(source, AccountR.id.input_account, "field 'accountInputView'", RichInputCell.class);
    target.passwordInputView = ViewBindingUtils.findRequiredViewAsType(source, AccountR.id.input_password, "field 'passwordInputView'", LoginInputCell.class);
    target.imageCaptchaContainer = ViewBindingUtils.findRequiredViewAsType(source, AccountR.id.image_captcha_container, "field 'imageCaptchaContainer'", ViewGroup.class);
    target.imageCaptchaView = ViewBindingUtils.findRequiredViewAsType(source, AccountR.id.image_captcha, "field 'imageCaptchaView'", ImageView.class);
    target.updateImageCaptchaView = ViewBindingUtils.findRequiredViewAsType(source, AccountR.id.update_image_captcha, "field 'updateImageCaptchaView'", ImageView.class);
    target.imageCaptchaInputView = ViewBindingUtils.findRequiredViewAsType(source, AccountR.id.image_captcha_input, "field 'imageCaptchaInputView'", LoginInputCell.class);
    target.loginBtn = ViewBindingUtils.findRequiredViewAsType(source, AccountR.id.text_login, "field 'loginBtn'", TextView.class);
  }
}
