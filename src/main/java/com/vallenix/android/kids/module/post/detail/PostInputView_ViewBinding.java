/*
 * Resolves the fifteen views PostInputView declares from the inflated layout by resource ID and
 * assigns them to its package-private fields, while unbind releases only the target reference.
 */
package com.vallenix.android.kids.module.post.detail;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


public class PostInputView_ViewBinding<T extends PostInputView> implements Unbinder {
    protected T target;

    @UiThread
    public PostInputView_ViewBinding(T target, View source) {
        this.target = target;

        // The IDs must match the @BindView values on PostInputView's fields; both sides carry the
        // same numbers.
        target.inputType = Utils.findRequiredViewAsType(source, 2131756187, "field 'inputType'", ImageView.class);
        target.inputEt = Utils.findRequiredViewAsType(source, 2131756188, "field 'inputEt'", EditText.class);
        target.inputPublish = Utils.findRequiredViewAsType(source, 2131756193, "field 'inputPublish'", ImageView.class);
        target.inputTopLayout = Utils.findRequiredViewAsType(source, 2131756186, "field 'inputTopLayout'", LinearLayout.class);
        target.inputRecordStateIv = Utils.findRequiredViewAsType(source, 2131756195, "field 'inputRecordStateIv'", TextView.class);
        // inputMyvoiceBg is declared as a plain View, so it uses the untyped lookup with no class
        // check.
        target.inputMyvoiceBg = Utils.findRequiredView(source, 2131756197, "field 'inputMyvoiceBg'");
        target.inputVoicePlaying = Utils.findRequiredViewAsType(source, 2131756198, "field 'inputVoicePlaying'", ImageView.class);
        target.inputVoiceDuration = Utils.findRequiredViewAsType(source, 2131756199, "field 'inputVoiceDuration'", TextView.class);
        target.inputRerecord = Utils.findRequiredViewAsType(source, 2131756200, "field 'inputRerecord'", TextView.class);
        target.inputRecordFinishLayout = Utils.findRequiredViewAsType(source, 2131756196, "field 'inputRecordFinishLayout'", ConstraintLayout.class);
        target.inputVoiceLayout = Utils.findRequiredViewAsType(source, 2131756194, "field 'inputVoiceLayout'", ConstraintLayout.class);
        target.inputComments = Utils.findRequiredViewAsType(source, 2131756190, "field 'inputComments'", ImageView.class);
        target.inputCommentsNum = Utils.findRequiredViewAsType(source, 2131756191, "field 'inputCommentsNum'", TextView.class);
        target.inputShare = Utils.findRequiredViewAsType(source, 2131756192, "field 'inputShare'", ImageView.class);
        target.inputUnfocusBtnsLayout = Utils.findRequiredViewAsType(source, 2131756189, "field 'inputUnfocusBtnsLayout'", ConstraintLayout.class);
    }

  @Override
  public void unbind() {
    // Only the target reference is dropped; the fields already assigned in PostInputView stay set.
    this.target = null;
  }
}
