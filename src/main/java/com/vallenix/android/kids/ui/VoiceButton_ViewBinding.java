/*
 * Binds VoiceButton's three child views by id, casting each one to its field's type and assigning
 * it to the target. The play container also gets a debouncing click listener that calls the
 * target's toggle. unbind only drops the target reference and leaves that listener attached.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;


import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


public class VoiceButton_ViewBinding<T extends VoiceButton> implements Unbinder {
  protected T target;

  private View playView;

  @UiThread
  public VoiceButton_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source view tree, so a layout missing
    // play_container fails here at binding time.
    view = Utils.findRequiredView(source, R.id.play_container, "field 'playContainer' and method 'toggle'");
    target.playContainer = Utils.castView(view, R.id.play_container, "field 'playContainer'", LinearLayout.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggle();
      }
    });
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", ImageView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", TextView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
