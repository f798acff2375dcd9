/*
 * Wires BookSpeakActivity's view fields to views under a source view by resource id, and clears
 * them again. The constructor fills every bound field at once and throws an exception naming the
 * field if a required view is missing or has the wrong type. unbind sets each of those fields, and
 * the stored target, back to null.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.kids.common.ui.RecordView;
import com.vallenix.module.kids.book.view.ViewPagerTouchProxyView;


public class BookSpeakActivity_ViewBinding<T extends BookSpeakActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; it is null afterwards, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread, and source must already contain every listed id.
   */
  @UiThread
  public BookSpeakActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_back, "field 'back'", ImageView.class);
    target.viewPagerTouchProxy = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_view_pager_touch_proxy, "field 'viewPagerTouchProxy'", ViewPagerTouchProxyView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_view_pager, "field 'viewPager'", ViewPager.class);
    // The mask and the report entrance are looked up as plain View, so any view type under those
    // ids is accepted.
    target.viewPagerMask = Utils.findRequiredView(source, R.id.kids_book_speak_view_pager_mask, "field 'viewPagerMask'");
    target.indicateLayout = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_indicate_layout, "field 'indicateLayout'", LinearLayout.class);
    target.recordBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_record_btn, "field 'recordBtn'", RecordView.class);
    target.recordTv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_record_tv, "field 'recordTv'", TextView.class);
    target.originalVoiceBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_original_voice_btn, "field 'originalVoiceBtn'", ImageView.class);
    target.originalVoiceTv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_original_voice_tv, "field 'originalVoiceTv'", TextView.class);
    target.myVoiceBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_my_voice_btn, "field 'myVoiceBtn'", ImageView.class);
    target.myVoiceTv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_my_voice_tv, "field 'myVoiceTv'", TextView.class);
    target.showReportIv = Utils.findRequiredView(source, R.id.kids_book_speak_show_report, "field 'showReportIv'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.viewPagerTouchProxy = null;
    target.viewPager = null;
    target.viewPagerMask = null;
    target.indicateLayout = null;
    target.recordBtn = null;
    target.recordTv = null;
    target.originalVoiceBtn = null;
    target.originalVoiceTv = null;
    target.myVoiceBtn = null;
    target.myVoiceTv = null;
    target.showReportIv = null;

    this.target = null;
  }
}
