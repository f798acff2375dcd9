/*
 * Connects the activity's @BindView fields to the views in source by id, casting each to its field
 * type, and keeps the target so that unbind can release it.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class LittleLessonReportActivity_ViewBinding<T extends LittleLessonReportActivity>
        implements Unbinder {

    protected T target;

    @UiThread
    public LittleLessonReportActivity_ViewBinding(T target,
                                                  View source) {
        // Kept only so that unbind can clear it and detect a second unbind.
        this.target = target;

        // In ButterKnife, findRequiredViewAsType throws when the id is absent or the view is not
        // of the given class. The quoted field name appears in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.lessonCover = Utils.findRequiredViewAsType(source, R.id.lesson_cover, "field 'lessonCover'", ImageView.class);
        target.finishTitle = Utils.findRequiredViewAsType(source, R.id.finish_title, "field 'finishTitle'", TextView.class);

        target.analyseBg = Utils.findRequiredViewAsType(source, R.id.analyse_bg, "field 'analyseBg'", ImageView.class);
        target.analyseData1Num = Utils.findRequiredViewAsType(source, R.id.analyse_data1_num, "field 'analyseData1Num'", TextView.class);
        target.analyseData2Num = Utils.findRequiredViewAsType(source, R.id.analyse_data2_num, "field 'analyseData2Num'", TextView.class);
        target.analyseData3Num = Utils.findRequiredViewAsType(source, R.id.analyse_data3_num, "field 'analyseData3Num'", TextView.class);
        target.showBtn = Utils.findRequiredViewAsType(source, R.id.show_btn, "field 'showBtn'", ImageView.class);

        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", ViewGroup.class);
        // contentBg and qrcodeIv are declared as plain View, so they are found without a cast.
        target.contentBg = Utils.findRequiredView(source, R.id.content_bg, "field 'contentBg'");
        target.reportLayout = Utils.findRequiredViewAsType(source, R.id.report_layout, "field 'reportLayout'", ViewGroup.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
        target.qrcodeIv = Utils.findRequiredView(source, R.id.qrcode_iv, "field 'qrcodeIv'");
        target.lectureQrcode = Utils.findRequiredViewAsType(source, R.id.lecture_qrcode, "field 'lectureQrcode'", ImageView.class);
        target.shareBg = Utils.findRequiredViewAsType(source, R.id.share_bg, "field 'shareBg'", ImageView.class);

    }

    /**
     * Only drops this binding's reference; the activity's fields keep their views. A second call
     * finds target null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
    }
}
