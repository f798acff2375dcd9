/*
 * Checkout screen that chooses between a membership purchase and a lecture purchase from the
 * route. onCreate builds the pay frame, wires both pay buttons to the presenter through the chosen
 * pay view, logs entry analytics and applies the immersive status bar setting. Results from
 * launched screens go to the pay view first, and the presenter is released on destroy.
 */
package com.vallenix.android.module.pay.activity;

import unnamed.R;



import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.StatusBarUtils;
import unnamed.AppSettings;
import unnamed.CourseSetManager;
import unnamed.PayFrameController;
import unnamed.PayPresenter;
import unnamed.PayView;
import unnamed.LecturePayView;
import unnamed.LecturePayCallback;
import unnamed.MemberPayView;
import unnamed.MemberPayCallback;
import unnamed.TipManager;

/**
 * The third path supplies courseSet, which switches the screen to membership mode. The other two
 * supply kePrefix and lectureId.
 */
@Route({"/{kePrefix}/lecture/pay/{lectureId}",
        "/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}",
        "/{courseSet}/buy/member"})
public class BuyActivity extends BaseActivity {

    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;
    @RequestParam
    private Lecture lecture;
    // Only the membership path sets this. An empty or null value selects the lecture flow.
    @PathVariable
    private String courseSet;

    private PayView payView;
    private PayPresenter payPresenter;
    @BindView(R.id.pay_total_money)
    TextView totalMoneyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayFrameController payFrameController = new PayFrameController(
                findViewById(R.id.pay_frame));
        payFrameController.setListener(new PayFrameController.PayFrameListener() {
            @Override
            public void onPrimaryPayClick() {
                // Clicks do nothing until the pay view reports it can pay. Both buttons track the
                // same id.
                if (payView.canPay()) {
                    payPresenter.payWithPrimary(payView.getOrder());
                    payView.trackClick(20013002L);
                }
            }

            @Override
            public void onSecondaryPayClick() {
                if (payView.canPay()) {
                    payPresenter.payWithSecondary(payView.getOrder());
                    payView.trackClick(20013002L);
                }
            }
        });
        payView = createPayView(payFrameController);

        logPayEvents();
        if (AppSettings.getInstance().isImmersiveStatusBar()) {
            StatusBarUtils.setImmersive(getActivity(), true);
        }
    }

    private PayView createPayView(PayFrameController payFrameController) {
        PayView payView;
        // Membership flow. The title changes, and the presenter gets a fixed prefix instead of
        // kePrefix. The course type comes from the cached course-set info and falls back to 1 when
        // none is loaded.
        if (!TextUtils.isEmpty(courseSet)) {
            ((TitleBar) findViewById(R.id.title_bar)).setTitleResId(R.string.pay_member_title);
            payPresenter = new PayPresenter(this, "gwy", payFrameController);
            CourseSetManager.CourseSetInfo courseSetInfo = CourseSetManager.getInstance().getCourseSetInfo();
            MemberPayView memberPayView = new MemberPayView(courseSetInfo != null ? courseSetInfo.getCourseType(courseSet) : 1);
            memberPayView.inflate((ViewStub) findViewById(R.id.pay_content_stub));
            memberPayView.bind(BuyActivity.this, new MemberPayCallback(this, kePrefix, payFrameController));
            payView = memberPayView;
        } else {
            // Lecture flow, set up the same way as in KidsBuyActivity.
            final PayPresenter presenter = new PayPresenter(this, kePrefix, payFrameController);
            payPresenter = presenter;
            LecturePayView lecturePayView = new LecturePayView(kePrefix, lectureId, lecture);
            lecturePayView.inflate((ViewStub) findViewById(R.id.pay_content_stub));
            lecturePayView.bind(BuyActivity.this, new LecturePayCallback(this, kePrefix, lectureId,
                    payFrameController));
            payView = lecturePayView;
        }
        return payView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_frame;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results the pay view does not claim reach the base class.
        if (!payView.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        payPresenter.release();
        super.onDestroy();
    }

    // Always traces the entry event, then adds a second trace only when the course type is 2. The
    // choice between the two events depends on whether that type was bought or is on trial.
    // Example: info present, type 2, neither bought nor on trial traces 20013001 then 10012704,
    // while with a purchase it traces 20013001 then 10012707. Null info gives type 1, so nothing
    // extra is traced.
    private void logPayEvents() {
        TipManager.trace(20013001L);
        final CourseSetManager.CourseSetInfo courseSetInfo = CourseSetManager.getInstance().getCourseSetInfo();
        final int courseSetType = courseSetInfo != null ?
                courseSetInfo.getCourseType(courseSet) : 1;
        if (courseSetType == 2) {
            if (courseSetInfo == null) {
                TipManager.trace(10012704L);
            } else if (courseSetInfo.hasBought(courseSetType)
                    || courseSetInfo.hasTrial(courseSetType)) {
                TipManager.trace(10012707L);
            } else {
                TipManager.trace(10012704L);
            }
        }
    }
}
