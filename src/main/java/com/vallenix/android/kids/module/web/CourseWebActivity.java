/*
 * Opens a course web page for the lecture whose id comes in through the router, and adds a share
 * icon to the title bar. After setup it fetches the lecture's web info on the io scheduler and
 * handles the reply on the main thread. If the reply's course type is 4, it routes to the
 * letter-course page for the same id and closes itself. Otherwise it keeps the reply, and a tap on
 * the share icon builds a share dialog from it.
 */
package com.vallenix.android.kids.module.web;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;

import com.vallenix.android.ui.bar.NavigationBar;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.module.kids.pronunciation.data.LectureWebInfo;

import unnamed.ApiObserver;
import unnamed.KidsApiService;
import unnamed.RouteRequest;
import unnamed.Router;

@Route("/kids/browser/course")
public class CourseWebActivity extends WebBrowserActivity {
    /**
     * Filled in as a request parameter when the route is opened; it is used both for the fetch and
     * for the letter-course redirect path.
     */
    @RequestParam
    protected int lectureId;

    /**
     * Stays null until a fetch succeeds, so a share tap before then does nothing.
     */
    private LectureWebInfo lectureInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setRightTextVisible(true);
        // The right text is cleared so that only the icon shows on the right of the bar.
        titleBar.setRightText(null);
        titleBar.setRightIconDrawable(getResources().getDrawable(2130838630));
        titleBar.setRightIconVisible(true);
        titleBar.setListener(new NavigationBar.DefaultListener(){
            @Override
            public void onRightClick() {
                showShareDialog(lectureInfo);
            }
        });
        // Runs after the click listener is set, so a share tap that comes before the reply simply
        // finds lectureInfo still null.
        loadLecture();
    }

    private void handleLectureInfo(LectureWebInfo lectureInfo){
        this.lectureInfo = lectureInfo;
        // For example, a lectureId of 12 with course type 4 routes to
        // "/kids/browser/course/letter/12"; finish() then closes this page so that going back does
        // not return to it.
        if (lectureInfo != null && lectureInfo.getCourseType() == 4) {
            String path = String.format("/kids/browser/course/letter/%d", lectureId);
            RouteRequest rs = new RouteRequest.RouteRequestBuilder().path(path)
                    .code(14844).build();
            Router.getInstance().route(CourseWebActivity.this, rs);
            finish();
        }
    }

    private void showShareDialog(LectureWebInfo lectureInfo){
        // There is nothing to share without both the lecture info and its share block.
        if(lectureInfo == null || lectureInfo.getShareInfoWithType() == null){
            return;
        }
        KidsShareDialog shareDialog;
        ShareInfo shareInfo = new ShareInfo();
        // An image share sets only the picture URL; every other type becomes a link share, whose
        // text is the title and URL joined with no separator.
        if(lectureInfo.getShareInfoWithType().getShareType() == LectureWebInfo.LectureShareInfo.TYEP_IMG){
            shareInfo.setImageUrl(lectureInfo.getShareInfoWithType().getSharePicUrl());
        }else {
            shareInfo.setTitle(lectureInfo.getShareInfoWithType().getShareTitle());
            shareInfo.setDescription(lectureInfo.getShareInfoWithType().getShareDesc());
            shareInfo.setThumbUrl(lectureInfo.getShareInfoWithType().getSharePicUrl());
            shareInfo.setJumpUrl(lectureInfo.getShareInfoWithType().getShareUrl());
            shareInfo.setText(lectureInfo.getShareInfoWithType().getShareTitle() + lectureInfo.getShareInfoWithType().getShareUrl());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(ShareInfo.class.getName(), shareInfo);
        shareDialog = activityHelper.showDialog(KidsShareDialog.class, bundle);
    }

    private void loadLecture() {
        KidsApiService.getInstance().getLectureWebInfo(lectureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<LectureWebInfo>>(getObserverContext()) {
                    @Override
                    public void onSuccess(BaseRsp<LectureWebInfo> rsp) {
                        // The base observer handles the response first, then the payload (which
                        // may be null) is stored and checked for the redirect.
                        super.onSuccess(rsp);
                        handleLectureInfo(rsp.getData());
                    }
                });
    }
}
