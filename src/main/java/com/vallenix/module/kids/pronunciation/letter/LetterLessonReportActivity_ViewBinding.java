/*
 * Binds the report activity's view fields by looking up each id in the given root view. The
 * constructor fills all fourteen fields in one pass, and a missing id or a view of the wrong class
 * fails there with the quoted field name in the message. contentBgShare and qrcodeIv are declared
 * as plain Views, so they are found with findRequiredView, which does no class check.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class LetterLessonReportActivity_ViewBinding<T extends LetterLessonReportActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LetterLessonReportActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.lessonCover = Utils.findRequiredViewAsType(source, R.id.lesson_cover, "field 'lessonCover'", ImageView.class);
        target.finishTitle = Utils.findRequiredViewAsType(source, R.id.finish_title, "field 'finishTitle'", TextView.class);
        target.contentBgShare = Utils.findRequiredView(source, R.id.content_bg_share, "field 'contentBgShare'");
        target.analyseData1Num = Utils.findRequiredViewAsType(source, R.id.analyse_data1_num, "field 'analyseData1Num'", TextView.class);
        target.analyseData2Num = Utils.findRequiredViewAsType(source, R.id.analyse_data2_num, "field 'analyseData2Num'", TextView.class);
        target.analyseData3Num = Utils.findRequiredViewAsType(source, R.id.analyse_data3_num, "field 'analyseData3Num'", TextView.class);
        target.showBtn = Utils.findRequiredViewAsType(source, R.id.show_btn, "field 'showBtn'", ImageView.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", ConstraintLayout.class);
        target.reportLayout = Utils.findRequiredViewAsType(source, R.id.report_layout, "field 'reportLayout'", ConstraintLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
        target.qrcodeIv = Utils.findRequiredView(source, R.id.qrcode_iv, "field 'qrcodeIv'");
    }

  @Override
  public void unbind() {
    // Only the stored activity reference is cleared. The view fields already assigned on the
    // activity keep pointing at their views.
    this.target = null;
  }
}
