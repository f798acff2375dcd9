/*
 * Assigns ImageActivity's image and delete-icon fields from the source view by id. It fails with
 * the named field if either view is missing or is not an ImageView. unbind only clears the target
 * reference.
 */
package com.vallenix.android.kids.module.profile.image;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;


public class ImageActivity_ViewBinding<T extends ImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.icon_delete, "field 'deleteImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
