/*
 * ButterKnife binding for KidsLoginDialog: the constructor looks up each annotated view in the
 * inflated source view by id and assigns it to the dialog's package-private fields, and unbind
 * releases the target.
 */
package com.vallenix.android.kids.module.portal;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class KidsLoginDialog_ViewBinding<T extends KidsLoginDialog> implements Unbinder {
  protected T target;

  @UiThread
  public KidsLoginDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing from the source view or the view has the
    // wrong type, so the layout must contain all six ids.
    target.InfoTv = Utils.findRequiredViewAsType(source, R.id.login_info_tv, "field 'InfoTv'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.login_phone_et, "field 'phoneEt'", EditText.class);
    target.verifySend = Utils.findRequiredViewAsType(source, R.id.login_verify_send_btn, "field 'verifySend'", TextView.class);
    target.verifyEt = Utils.findRequiredViewAsType(source, R.id.login_verify_et, "field 'verifyEt'", EditText.class);
    target.loginBtn = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.login_close_iv, "field 'closeBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Only drops the reference to the target; the view fields already assigned on the dialog keep
    // their values.
    this.target = null;
  }
}
