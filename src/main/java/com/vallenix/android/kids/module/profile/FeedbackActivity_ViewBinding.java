/*
 * Binds FeedbackActivity's text field, four image slots and confirm button to the inflated layout,
 * and sends confirm taps to submitFeedback through a debouncing listener. Each lookup fails if its
 * id is missing or has the wrong type, so the layout must supply all six views. unbind clears
 * them, detaches the listener and can run only once.
 */
package com.vallenix.android.kids.module.profile;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.profile.image.UploadImageView;


public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.feedbackContentView = Utils.findRequiredViewAsType(source, R.id.feedbackContentView, "field 'feedbackContentView'", EditText.class);
    target.uploadImageView1 = Utils.findRequiredViewAsType(source, R.id.uploadImageView1, "field 'uploadImageView1'", UploadImageView.class);
    target.uploadImageView2 = Utils.findRequiredViewAsType(source, R.id.uploadImageView2, "field 'uploadImageView2'", UploadImageView.class);
    target.uploadImageView3 = Utils.findRequiredViewAsType(source, R.id.uploadImageView3, "field 'uploadImageView3'", UploadImageView.class);
    target.uploadImageView4 = Utils.findRequiredViewAsType(source, R.id.uploadImageView4, "field 'uploadImageView4'", UploadImageView.class);
    // Only the confirm button gets a listener here; taps on the image slots go through the
    // delegate that initViews sets.
    View view = Utils.findRequiredView(source, R.id.btnFeedbackConfirm, "field 'btnFeedbackConfirm' and method 'submitFeedback'");
    target.btnFeedbackConfirm = Utils.castView(view, R.id.btnFeedbackConfirm, "field 'btnFeedbackConfirm'", Button.class);
    clickView = view;
    // The listener captures target, which is why unbind removes it from the button as well as
    // nulling the fields.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.submitFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedbackContentView = null;
    target.uploadImageView1 = null;
    target.uploadImageView2 = null;
    target.uploadImageView3 = null;
    target.uploadImageView4 = null;
    target.btnFeedbackConfirm = null;
    clickView.setOnClickListener(null);
    clickView = null;

    // Nulling target makes any second unbind call throw at the check above.
    this.target = null;
  }
}
