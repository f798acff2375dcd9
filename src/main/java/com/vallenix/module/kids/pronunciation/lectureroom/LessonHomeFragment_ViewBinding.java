/*
 * Copies references to the lesson home screen's views from an inflated layout into fields of a
 * LessonHomeFragment, and later clears them. The constructor does every lookup once against the
 * source view and keeps the fragment, so that unbind can reach the same fields. Construct after
 * the layout exists, then unbind. Only the first unbind does anything, because it drops the target
 * and any later call returns early. Both methods touch the same twenty-four fields, so a field
 * added to one must also be added to the other.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.module.kids.pronunciation.view.KidsHorizontalScrollView;


/**
 * The type parameter lets the binding accept LessonHomeFragment or any subclass while writing
 * fields that LessonHomeFragment declares.
 */
public class LessonHomeFragment_ViewBinding<T extends LessonHomeFragment> implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the binding as spent.
     */
    protected T target;

    /**
     * Runs on the UI thread because it reads views and assigns them.
     */
    @UiThread
    public LessonHomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from source and puts the quoted field name
        // in its message. A layout missing any of these ids therefore fails here, not later
        // through a null field. containerLayout stays a plain View because no type is requested.
        target.containerLayout = Utils.findRequiredView(source, R.id.container_layout, "field 'containerLayout'");
        // The AsType variant also casts the found view to the given class, so a different view
        // type under this id fails at bind time.
        target.itemPreviewFinish = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_preview_finish, "field 'itemPreviewFinish'", ImageView.class);
        target.itemClassFinish = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_class_finish, "field 'itemClassFinish'", ImageView.class);
        target.itemSpeakFinish = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_speak_finish, "field 'itemSpeakFinish'", ImageView.class);
        target.itemListenFinish = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_listen_finish, "field 'itemListenFinish'", ImageView.class);
        // The five background strips are plain HorizontalScrollView, while contentLayout below is
        // bound as the custom KidsHorizontalScrollView.
        target.homeBg1 = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg1, "field 'homeBg1'", HorizontalScrollView.class);
        target.homeBg2 = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg2, "field 'homeBg2'", HorizontalScrollView.class);
        target.homeBg3 = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg3, "field 'homeBg3'", HorizontalScrollView.class);
        target.homeBg4 = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg4, "field 'homeBg4'", HorizontalScrollView.class);
        target.homeBg5 = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg5, "field 'homeBg5'", HorizontalScrollView.class);
        target.bg1Iv = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg1_iv, "field 'bg1Iv'", ImageView.class);
        target.bg2Iv = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg2_iv, "field 'bg2Iv'", ImageView.class);
        target.bg3Iv = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg3_iv, "field 'bg3Iv'", ImageView.class);
        target.bg4Iv = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_bg4_iv, "field 'bg4Iv'", ImageView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_content_layout, "field 'contentLayout'", KidsHorizontalScrollView.class);
        target.itemPreview = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_preview, "field 'itemPreview'", TextView.class);
        target.itemClass = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_class, "field 'itemClass'", TextView.class);
        target.itemSpeak = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_speak, "field 'itemSpeak'", TextView.class);
        target.itemListen = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_listen, "field 'itemListen'", TextView.class);
        target.itemGame = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_item_game, "field 'itemGame'", TextView.class);
        target.reportBtn = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_report_btn, "field 'reportBtn'", ImageView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_back_btn, "field 'backBtn'", ImageView.class);
        target.parentCourseBtn = Utils.findRequiredViewAsType(source, R.id.kids_lesson_home_parent_course_btn, "field 'parentCourseBtn'", ImageView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    }

  /**
   * Releases the fragment's view references so they do not outlive the views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Handles a repeated call, since the last step below clears target.
    if (target == null) return;

    // Every field assigned in the constructor is cleared here, in the same order.
    target.containerLayout = null;
    target.itemPreviewFinish = null;
    target.itemClassFinish = null;
    target.itemSpeakFinish = null;
    target.itemListenFinish = null;
    target.homeBg1 = null;
    target.homeBg2 = null;
    target.homeBg3 = null;
    target.homeBg4 = null;
    target.homeBg5 = null;
    target.bg1Iv = null;
    target.bg2Iv = null;
    target.bg3Iv = null;
    target.bg4Iv = null;
    target.contentLayout = null;
    target.itemPreview = null;
    target.itemClass = null;
    target.itemSpeak = null;
    target.itemListen = null;
    target.itemGame = null;
    target.reportBtn = null;
    target.backBtn = null;
    target.parentCourseBtn = null;
    target.loadingView = null;

    // Dropping the fragment as well leaves this binding holding nothing, so later calls have no
    // effect.
    this.target = null;
  }
}
