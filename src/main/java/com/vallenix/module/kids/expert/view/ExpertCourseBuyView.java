/*
 * Shows the two purchase buttons for an expert course and sends taps to the matching purchase
 * page. init inflates the layout and binds both views. setData then stores the course and calls
 * refreshBuyState, which derives the single-purchase button's label, enabled state, colour and
 * listener from the course status. The base-course button opens the course's purchase URL through
 * the browser route. The single-purchase button opens the lecture payment route. Both log an
 * analytics event first and pass requestBuyCode on only when it is positive.
 */
package com.vallenix.module.kids.expert.view;

import unnamed.R;



import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.module.kids.expert.data.ExpertCourse;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.RouteRequest;
import unnamed.Router;

public class ExpertCourseBuyView extends FbLinearLayout {
    private ExpertCourse course;
    /**
     * Zero by default. Only values above zero are handed to the router as a request code, so a
     * caller that wants one must set it before the user taps.
     */
    private int requestBuyCode;
    @BindView(R.id.kids_expert_course_buy_expert_lessons)
    TextView expertLessons;
    @BindView(R.id.kids_expert_course_buy_unit_lessons)
    View unitLessons;

    public ExpertCourseBuyView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public ExpertCourseBuyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExpertCourseBuyView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.init(context, layoutInflater, attributeSet);
        layoutInflater.inflate(R.layout.kids_expert_course_buy_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The course must not be null, because refreshBuyState reads its price and status at once and
     * would throw a NullPointerException. Calling this again re-evaluates both buttons for the new
     * course.
     */
    public void setData(ExpertCourse expertCourse) {
        this.course = expertCourse;
        refreshBuyState();
    }

    public void setRequestBuyCode(int requestBuyCode) {
        this.requestBuyCode = requestBuyCode;
    }

    private void refreshBuyState() {
        // The base-course button is wired whatever the status, so it stays tappable even when the
        // single purchase is disabled.
        this.unitLessons.setOnClickListener(view -> buyBaseCourse());
        // Starts from the price label; for example, a price of 99 gives "¥99  单独购买". Status 0 and
        // status 2 then replace it with fixed status text.
        String str = "¥" + this.course.getExpertCoursePrice() + "  单独购买";
        if (this.course.getStatus() == 0) {
            str = "待上架";
        } else if (this.course.getStatus() == 2) {
            str = "已下架";
        }
        this.expertLessons.setText(str);
        // Any status other than 1 disables the button and removes its listener. A status of 3, for
        // example, still shows the price but cannot be tapped. The early return keeps the enabled
        // branch below from undoing this.
        if (this.course.getStatus() != 1) {
            this.expertLessons.setEnabled(false);
            this.expertLessons.setBackgroundColor(-2105377);
            this.expertLessons.setOnClickListener(null);
            return;
        }
        this.expertLessons.setEnabled(true);
        this.expertLessons.setBackgroundColor(-40110);
        this.expertLessons.setOnClickListener(view -> buyLecture());
    }

    private void buyBaseCourse() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("专家课课程名称", this.course.getCourseTitle());
        Analytics.getInstance().logEvent(getContext(), "点击基础课购买按钮", hashMap);
        RouteRequest.Builder builder = new RouteRequest.Builder().setUrl("/browser");
        builder.addParam("url", this.course.getBaseCourseBuyUrl());
        // The browser route also receives a flag for status-bar text colour and a colour resource
        // id for its title bar.
        builder.addParam("statusBarTxtBlack", false).addParam("statusBarBgColorId", R.color.web_wx_titlebar_bg);
        if (this.requestBuyCode > 0) {
            builder.setRequestCode(this.requestBuyCode);
        }
        Router.getInstance().navigate(getContext(), builder.build());
    }

    private void buyLecture() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("专家课课程名称", this.course.getCourseTitle());
        Analytics.getInstance().logEvent(getContext(), "点击单独购买按钮", hashMap);
        StringBuilder stringBuilder = new StringBuilder();
        // Builds the route path from the lecture id; for example, id 12 gives
        // "/shaoer/lecture/pay/12".
        stringBuilder.append("/shaoer/lecture/pay").append("/");
        stringBuilder.append(this.course.getTrumentLectureId());
        RouteRequest.Builder builder = new RouteRequest.Builder().setUrl(stringBuilder.toString());
        if (this.requestBuyCode > 0) {
            builder.setRequestCode(this.requestBuyCode);
        }
        Router.getInstance().navigate(getContext(), builder.build());
    }
}
