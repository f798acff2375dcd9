/*
 * Binds the view fields of AddChildActivity by id and sends clicks on the avatar image and the
 * birthday field to its onClick. The binding also keeps those two clickable views in its own
 * private fields.
 */
package com.vallenix.android.kids.module.portal;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.ui.bar.BackAndFinishBar;


public class AddChildActivity_ViewBinding<T extends AddChildActivity> implements Unbinder {
  protected T target;

  private View picIvView;

  private View birthdayEtView;

  @UiThread
  public AddChildActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.scan_title_bar, "field 'titleBar'", BackAndFinishBar.class);
    // The avatar view is found once, then cast to ImageView for the field and kept as picIvView.
    // The error text names both the field and the onClick method.
    View view = Utils.findRequiredView(source, R.id.pick_pic_iv, "field 'picIv' and method 'onClick'");
    target.picIv = Utils.castView(view, R.id.pick_pic_iv, "field 'picIv'", ImageView.class);
    picIvView = view;
    // DebouncingOnClickListener suppresses a repeat click that comes before it re-enables itself,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.picMaskIv = Utils.findRequiredViewAsType(source, R.id.photo_bg_iv, "field 'picMaskIv'", ImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    // The same local view variable is reused for the birthday field, which gets the same debounced
    // routing to onClick.
    view = Utils.findRequiredView(source, R.id.birthday_et, "field 'birthdayEt' and method 'onClick'");
    target.birthdayEt = Utils.castView(view, R.id.birthday_et, "field 'birthdayEt'", EditText.class);
    birthdayEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.girlBtn = Utils.findRequiredViewAsType(source, R.id.girl_btn, "field 'girlBtn'", RadioButton.class);
    target.boyBtn = Utils.findRequiredViewAsType(source, R.id.boy_btn, "field 'boyBtn'", RadioButton.class);
    // infoTv is bound, but it gets no listener.
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Unbinding only drops the reference to the activity.
    this.target = null;
  }
}
