package com.vallenix.module.kids.pronunciation.letter;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;

import unnamed.AppResourceIds;
import unnamed.ViewFinder;

public class LetterCourseBuyActivity_ViewBinding<T extends LetterCourseBuyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LetterCourseBuyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.lectureImg = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.lecture_img, "field 'lectureImg'", ImageView.class);
        // The trial and pay buttons are bound as plain Views, because the activity only sets click
        // listeners and visibility on them.
        target.lectureTryBtn = ViewFinder.findRequiredView(source, AppResourceIds.id.lecture_try_btn, "field 'lectureTryBtn'");
        target.personNum = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.person_num, "field 'personNum'", TextView.class);
        target.curPrice = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.cur_price, "field 'curPrice'", TextView.class);
        target.oldPrice = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.old_price, "field 'oldPrice'", TextView.class);
        target.payBtn = ViewFinder.findRequiredView(source, AppResourceIds.id.pay_btn, "field 'payBtn'");
        // The field name differs from its id, start_sale_time_tv, so renaming either side must
        // keep this line in step.
        target.saleStartTimeTv = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.start_sale_time_tv, "field 'saleStartTimeTv'", TextView.class);
        target.cashbackBtn = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.cashback_btn, "field 'cashbackBtn'", ImageView.class);
        // sunIv is bound to the id sun.
        target.sunIv = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.sun, "field 'sunIv'", ImageView.class);
        target.contentLayout = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.content_layout, "field 'contentLayout'", ConstraintLayout.class);
        target.loadingView = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    }
}
