/*
 * Connects SettingsActivity's three row fields to the views with matching ids in a given source
 * view. Each lookup is required and typed, and the quoted field name labels the error if a view is
 * missing or is not a ProfileItemView. unbind only drops the target reference, and the fields keep
 * their views.
 */
package com.vallenix.android.kids.module.profile;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;


public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.aboutKidsItemView = Utils.findRequiredViewAsType(source, R.id.about_kids_item_view, "field 'aboutKidsItemView'", ProfileItemView.class);
    target.checkUpdateItemView = Utils.findRequiredViewAsType(source, R.id.check_update_item_view, "field 'checkUpdateItemView'", ProfileItemView.class);
    target.logoutItemView = Utils.findRequiredViewAsType(source, R.id.logout_item_view, "field 'logoutItemView'", ProfileItemView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
