/*
 * Finds the purchase page's views by id in the inflated layout and assigns them to the matching
 * fields of a LetterCourseBuyActivity. The constructor performs all lookups at once, and unbind
 * only lets go of the activity.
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


/**
 * Generic over the activity type, so a subclass is bound through the same fields.
 */
public class LetterCourseBuyActivity_ViewBinding<T extends LetterCourseBuyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LetterCourseBuyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.lectureImg = Utils.findRequiredViewAsType(source, R.id.lecture_img, "field 'lectureImg'", ImageView.class);
        // lectureTryBtn and payBtn are looked up without a type, matching their plain View fields.
        // Every other lookup also checks the view class and throws on a mismatch or a missing id.
        target.lectureTryBtn = Utils.findRequiredView(source, R.id.lecture_try_btn, "field 'lectureTryBtn'");
        target.personNum = Utils.findRequiredViewAsType(source, R.id.person_num, "field 'personNum'", TextView.class);
        target.curPrice = Utils.findRequiredViewAsType(source, R.id.cur_price, "field 'curPrice'", TextView.class);
        target.oldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", TextView.class);
        target.payBtn = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn'");
        target.saleStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_sale_time_tv, "field 'saleStartTimeTv'", TextView.class);
        target.cashbackBtn = Utils.findRequiredViewAsType(source, R.id.cashback_btn, "field 'cashbackBtn'", ImageView.class);
        target.sunIv = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sunIv'", ImageView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ConstraintLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    }

  @Override
  public void unbind() {
    // Only the binding's own reference is cleared; the activity's fields keep their views.
    this.target = null;
  }
}
