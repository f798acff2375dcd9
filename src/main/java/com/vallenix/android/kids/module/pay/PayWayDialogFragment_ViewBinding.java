/*
 * Fills PayWayDialogFragment's radio group, two radio buttons, confirm button and close button
 * from the source view by id. unbind sets them and the target back to null.
 * PayWayDialogFragment.createDialog binds against the dialog's inflated root, so all five ids must
 * be in that layout.
 */
package com.vallenix.android.kids.module.pay;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;


/**
 * {@link PayWayDialogFragment} 上bind注解.
 */
public class PayWayDialogFragment_ViewBinding<T extends PayWayDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PayWayDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws with the field name, so the dialog fails while it
    // is being created instead of at first use.
    target.options = Utils.findRequiredViewAsType(source, R.id.payway_options, "field 'options'", RadioGroup.class);
    target.optionAli = Utils.findRequiredViewAsType(source, R.id.payway_option_ali, "field 'optionAli'", RadioButton.class);
    target.optionWx = Utils.findRequiredViewAsType(source, R.id.payway_option_wx, "field 'optionWx'", RadioButton.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.payway_confirm_btn, "field 'confirmBtn'", Button.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once, and the next call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.options = null;
    target.optionAli = null;
    target.optionWx = null;
    target.confirmBtn = null;
    target.closeBtn = null;

    this.target = null;
  }
}
