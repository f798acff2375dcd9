/*
 * ButterKnife binding for WelcomeActivity: it assigns the ad container, the ad image, the skip
 * button and the default logo from the source view by id, and it wires the skip view so that a
 * click calls the activity's nextPage. unbind only clears the target reference.
 */
package com.vallenix.android.kids.module.portal;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class WelcomeActivity_ViewBinding<T extends com.vallenix.android.kids.module.portal.WelcomeActivity> implements Unbinder {
  protected T target;

  private View skipClickView;

  @UiThread
  public WelcomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.adLauncherContainer = Utils.findRequiredViewAsType(source, R.id.ad_launcher_container, "field 'adLauncherContainer'", ViewGroup.class);
    target.adImageView = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImageView'", ImageView.class);
    // The skip view is looked up once and used for both the field and the click binding; the
    // description names both, so an error message covers either use.
    View view = Utils.findRequiredView(source, R.id.skip, "field 'skipView' and method 'nextPage'");
    target.skipView = Utils.castView(view, R.id.skip, "field 'skipView'", Button.class);
    // Keeps the view that received the listener.
    skipClickView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive while an earlier click is still
    // being handled, so rapid taps call nextPage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextPage();
      }
    });
    // Like the other lookups, this throws if the id is absent or is not an ImageView.
    target.defaultWelcomeLogo = Utils.findRequiredViewAsType(source, R.id.default_welcome_logo, "field 'defaultWelcomeLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
