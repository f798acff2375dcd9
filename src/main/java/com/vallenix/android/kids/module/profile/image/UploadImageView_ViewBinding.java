/*
 * Wires UploadImageView's fields and click handlers to views by id inside a source view. The add
 * button and the image are each looked up once and cast to their field type. Each then gets a
 * DebouncingOnClickListener that calls the matching @OnClick method on the target. The add icon
 * and progress bar are plain field assignments. unbind only clears the target reference.
 */
package com.vallenix.android.kids.module.profile.image;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;


public class UploadImageView_ViewBinding<T extends UploadImageView> implements Unbinder {
  protected T target;

  /**
   * The same view objects that received the click listeners.
   */
  private View addImageButtonView;

  private View imageClickView;

  @UiThread
  public UploadImageView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_image_button, "field 'addImageButton' and method 'onAddImageButtonClick'");
    target.addImageButton = Utils.castView(view, R.id.add_image_button, "field 'addImageButton'", ViewGroup.class);
    addImageButtonView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // fires the handler only once.
    addImageButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImageButtonClick();
      }
    });
    target.addIcon = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'addIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'onImageClick'");
    target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ImageView.class);
    imageClickView = view;
    imageClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    // The progress bar is kept as a plain View, so no cast is needed.
    target.progressBar = Utils.findRequiredView(source, R.id.progress, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
