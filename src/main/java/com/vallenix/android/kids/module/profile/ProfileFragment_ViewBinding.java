/*
 * Connects each annotated view field of a ProfileFragment to the view with the matching id under
 * source, and later clears those fields. The constructor looks up each view with
 * Utils.findRequiredViewAsType, which throws IllegalStateException naming the field when an id is
 * missing or the view has another type. A layout lacking any of these ids therefore fails at bind
 * time rather than at first use. unbind nulls every field and the stored target, so it can succeed
 * only once.
 */
package com.vallenix.android.kids.module.profile;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;


public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * The constructor must run on the main thread, since it reads views from the hierarchy.
   */
  @UiThread
  public ProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the declared field type, so changing a field's type in the fragment
    // requires the matching view in the layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'avatarImageView'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvConstell = Utils.findRequiredViewAsType(source, R.id.tv_constell, "field 'tvConstell'", TextView.class);
    target.orderItemView = Utils.findRequiredViewAsType(source, R.id.my_order, "field 'orderItemView'", ProfileItemView.class);
    target.episodeItemView = Utils.findRequiredViewAsType(source, R.id.my_episode, "field 'episodeItemView'", ProfileItemView.class);
    target.incomeItemView = Utils.findRequiredViewAsType(source, R.id.my_income, "field 'incomeItemView'", ProfileItemView.class);
    target.inviteItemView = Utils.findRequiredViewAsType(source, R.id.my_invite, "field 'inviteItemView'", ProfileItemView.class);
    target.settingsItemView = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settingsItemView'", ProfileItemView.class);
    target.helpItemView = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpItemView'", ProfileItemView.class);
    target.workBenchView = Utils.findRequiredViewAsType(source, R.id.work_bench, "field 'workBenchView'", ProfileItemView.class);
    target.episodeCountView = Utils.findRequiredViewAsType(source, R.id.tv_my_episode, "field 'episodeCountView'", TextView.class);
    target.totalTimeView = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'totalTimeView'", TextView.class);
    target.speakTimeCountView = Utils.findRequiredViewAsType(source, R.id.tv_speak_time, "field 'speakTimeCountView'", TextView.class);
    target.speakCountView = Utils.findRequiredViewAsType(source, R.id.tv_speak, "field 'speakCountView'", TextView.class);
    // findRequiredView is used without a type because this field is a plain View.
    target.onlineServiceBtn = Utils.findRequiredView(source, R.id.btn_online_service, "field 'onlineServiceBtn'");
    target.touristLogin = Utils.findRequiredViewAsType(source, R.id.tourist_login, "field 'touristLogin'", ImageView.class);
    target.touristLayout = Utils.findRequiredViewAsType(source, R.id.tourist_layout, "field 'touristLayout'", LinearLayout.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userLayout'", LinearLayout.class);
    target.statisticsLayout = Utils.findRequiredViewAsType(source, R.id.statistics_layout, "field 'statisticsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the views be collected when the fragment outlives its view.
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
    target.workBenchView = null;
    target.episodeCountView = null;
    target.totalTimeView = null;
    target.speakTimeCountView = null;
    target.speakCountView = null;
    target.onlineServiceBtn = null;
    target.touristLogin = null;
    target.touristLayout = null;
    target.userLayout = null;
    target.statisticsLayout = null;

    // Clearing target makes any later unbind throw.
    this.target = null;
  }
}
