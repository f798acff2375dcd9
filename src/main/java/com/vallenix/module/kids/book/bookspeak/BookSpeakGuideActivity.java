/*
 * Routes into book read-along. At creation it checks whether every caption line of the routed book
 * has a recorded voice URL. If so, it forwards to the "/kids/book/speakHime" route with hold
 * transitions and finishes. Otherwise it shows the first page's picture, starts the character
 * animation, and plays a guide sound whose completion opens the read-along page. The sound player
 * is released on destroy.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.book.bookdetail.Book;
import com.vallenix.module.kids.book.bookdetail.BookPage;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;

import unnamed.SoundPoolManager;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

@Route(value = {"/kids/book/speakGuide"})
public class BookSpeakGuideActivity extends KidsActivity {
    @RequestParam
    protected Book book;

    @BindView(R.id.kids_book_speak_guide_book)
    ImageView bookIv;
    @BindView(R.id.kids_book_speak_guide_book_mask)
    ImageView bookMaskIv;
    @BindView(R.id.kids_book_speak_guide_bibi)
    ImageView bibiIv;

    private SoundPoolManager audioPlayer = new SoundPoolManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as true, so a null book or a null page list counts as fully recorded and takes
        // the forward route.
        boolean isFullyRecord = true;
        // Scans page by page and stops at the first gap.
        if (book != null && book.getBookPageInfoList() != null) {
            for (BookPage page : book.getBookPageInfoList()) {
                // A page with no caption list counts as not recorded.
                if (page.getCaptionLines() == null) {
                    isFullyRecord = false;
                    break;
                }
                for (CaptionLine line : page.getCaptionLines()) {
                    // A null or empty recording URL on any line is enough to show the guide.
                    if (TextUtils.isEmpty(line.getRecordVoiceUrl())) {
                        isFullyRecord = false;
                        break;
                    }
                }
                // The inner break leaves only the line loop, so this check also stops the page
                // loop.
                if (!isFullyRecord) {
                    break;
                }
            }
        }
        // A fully recorded book skips the guide and opens the speakHime route with the same book.
        if (isFullyRecord) {
            // Both transition animations are the hold animation, so the screen does not visibly
            // change while this activity hands off.
            RouteRequest request = new RouteRequest.RouteRequestBuilder()
                    .path("/kids/book/speakHime")
                    .extra("book", book)
                    .transition(R.anim.kids_common_activity_hold, R.anim.kids_common_activity_hold)
                    .build();
            Router.getInstance().go(getActivity(), request);
            finish();
        } else {
            showCover();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the guide sound before the base class is destroyed; a sound still playing stops
        // here.
        audioPlayer.releaseAll();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kids_book_speak_guide_activity;
    }

    // Requires at least one page, because the cover is the first page's picture; a placeholder
    // shows while it loads.
    private void showCover() {
        Glide.with(this).load(book.getBookPageInfoList().get(0).getPicUrl())
                .apply(new RequestOptions()
                        .transform(new MultiTransformation(
                                new CenterCrop(),
                                new RoundedCorners(UiUtils.dpToPx(5))
                        ))
                        .placeholder(R.drawable.kids_common_place_holder_solid)
                )
                .into(bookIv);

        ((AnimationDrawable) bibiIv.getDrawable()).start();

        // The guide sound's completion callback is what advances to the read-along page; nothing
        // else opens it from the guide.
        audioPlayer.playResource(this, R.raw.kids_book_speak_guide, false, () -> openSpeakPage());
    }

    private void openSpeakPage() {
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/book/speak")
                .extra("book", book)
                .build();
        Router.getInstance().go(getActivity(), request);
        // Finishing removes the guide, so Back from the read-along page does not return to it.
        finish();
    }
}
