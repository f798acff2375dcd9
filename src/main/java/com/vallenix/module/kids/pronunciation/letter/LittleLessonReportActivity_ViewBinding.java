package com.vallenix.module.kids.pronunciation.letter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;

import unnamed.ViewFinder;
import unnamed.AppResourceIds;

public class LittleLessonReportActivity_ViewBinding<T extends LittleLessonReportActivity>
        implements Unbinder {

    protected T target;

    /**
     * Each lookup names its field in a string. Every id must exist in the layout, with a
     * compatible view type.
     */
    @UiThread
    public LittleLessonReportActivity_ViewBinding(T target,
                                                  View source) {
        this.target = target;

        target.titleBar = ViewFinder.findViewAsType(source, AppResourceIds.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.avatarIv = ViewFinder.findViewAsType(source, AppResourceIds.id.avatar_iv, "field 'avatarIv'", ImageView.class);
        target.nameTv = ViewFinder.findViewAsType(source, AppResourceIds.id.name_tv, "field 'nameTv'", TextView.class);
        target.lessonCover = ViewFinder.findViewAsType(source, AppResourceIds.id.lesson_cover, "field 'lessonCover'", ImageView.class);
        target.finishTitle = ViewFinder.findViewAsType(source, AppResourceIds.id.finish_title, "field 'finishTitle'", TextView.class);

        target.analyseBg = ViewFinder.findViewAsType(source, AppResourceIds.id.analyse_bg, "field 'analyseBg'", ImageView.class);
        target.analyseData1Num = ViewFinder.findViewAsType(source, AppResourceIds.id.analyse_data1_num, "field 'analyseData1Num'", TextView.class);
        target.analyseData2Num = ViewFinder.findViewAsType(source, AppResourceIds.id.analyse_data2_num, "field 'analyseData2Num'", TextView.class);
        target.analyseData3Num = ViewFinder.findViewAsType(source, AppResourceIds.id.analyse_data3_num, "field 'analyseData3Num'", TextView.class);
        target.showBtn = ViewFinder.findViewAsType(source, AppResourceIds.id.show_btn, "field 'showBtn'", ImageView.class);

        target.containerLayout = ViewFinder.findViewAsType(source, AppResourceIds.id.container_layout, "field 'containerLayout'", ViewGroup.class);
        // contentBg and qrcodeIv are declared as plain View, so they are found without a type
        // cast.
        target.contentBg = ViewFinder.findView(source, AppResourceIds.id.content_bg, "field 'contentBg'");
        target.reportLayout = ViewFinder.findViewAsType(source, AppResourceIds.id.report_layout, "field 'reportLayout'", ViewGroup.class);
        target.loadingView = ViewFinder.findViewAsType(source, AppResourceIds.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
        target.qrcodeIv = ViewFinder.findView(source, AppResourceIds.id.qrcode_iv, "field 'qrcodeIv'");
        target.lectureQrcode = ViewFinder.findViewAsType(source, AppResourceIds.id.lecture_qrcode, "field 'lectureQrcode'", ImageView.class);
        target.shareBg = ViewFinder.findViewAsType(source, AppResourceIds.id.share_bg, "field 'shareBg'", ImageView.class);

    }

    /**
     * Only drops the target reference. The activity's view fields keep their values. A second call
     * throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
    }
}
