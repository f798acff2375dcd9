/*
 * Binds every view field ProfileActivity uses to the inflated layout and clears them again on
 * unbind. It attaches no click listeners and keeps no clickView, because ProfileActivity sets all
 * its listeners itself in initClickListeners.
 */
package com.vallenix.android.kids.module.profile;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import com.vallenix.android.ui.bar.BackAndFinishBar;


public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is absent or the view has another type, so the layout must
   * contain all fifteen views with these types.
   */
  @UiThread
  public ProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // titleBar is bound as BackAndFinishBar, which initClickListeners relies on for its right-text
    // and listener calls.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BackAndFinishBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    // The field order here differs from the declaration order in ProfileActivity; this has no
    // effect, since each lookup is independent.
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvConstell = Utils.findRequiredViewAsType(source, R.id.tvConstell, "field 'tvConstell'", TextView.class);
    target.orderItemView = Utils.findRequiredViewAsType(source, R.id.orderItemView, "field 'orderItemView'", ProfileItemView.class);
    target.episodeItemView = Utils.findRequiredViewAsType(source, R.id.episodeItemView, "field 'episodeItemView'", ProfileItemView.class);
    target.incomeItemView = Utils.findRequiredViewAsType(source, R.id.incomeItemView, "field 'incomeItemView'", ProfileItemView.class);
    target.inviteItemView = Utils.findRequiredViewAsType(source, R.id.inviteItemView, "field 'inviteItemView'", ProfileItemView.class);
    target.settingsItemView = Utils.findRequiredViewAsType(source, R.id.settingsItemView, "field 'settingsItemView'", ProfileItemView.class);
    target.helpItemView = Utils.findRequiredViewAsType(source, R.id.helpItemView, "field 'helpItemView'", ProfileItemView.class);
    target.episodeCountView = Utils.findRequiredViewAsType(source, R.id.episodeCountView, "field 'episodeCountView'", TextView.class);
    target.totalTimeView = Utils.findRequiredViewAsType(source, R.id.totalTimeView, "field 'totalTimeView'", TextView.class);
    target.speakTimeCountView = Utils.findRequiredViewAsType(source, R.id.speakTimeCountView, "field 'speakTimeCountView'", TextView.class);
    target.speakCountView = Utils.findRequiredViewAsType(source, R.id.speakCountView, "field 'speakCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, every view field is null. Network callbacks started in onCreate, such as
    // showStatistic, hideEmptyItems and showEpisodeEnabled, write to these fields, so they must not
    // run after unbind.
    target.titleBar = null;
    target.tvName = null;
    target.avatarImageView = null;
    target.tvAge = null;
    target.tvConstell = null;
    target.orderItemView = null;
    target.episodeItemView = null;
    target.incomeItemView = null;
    target.inviteItemView = null;
    target.settingsItemView = null;
    target.helpItemView = null;
    target.episodeCountView = null;
    target.totalTimeView = null;
    target.speakTimeCountView = null;
    target.speakCountView = null;

    this.target = null;
  }
}
