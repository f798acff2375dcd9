/*
 * Shows a book the child has already recorded, with its first page as the cover and three actions:
 * record again, open my recording, or open the book. Each action logs the same analytics event
 * with the book name and an action label, then navigates through the router. Re-recording passes
 * the whole Book, while the other two pass its id with flags that select the detail mode.
 * initViews runs after super.onCreate and reads both book and the bound views, so both must be set
 * by then.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.book.bookdetail.Book;

import java.util.HashMap;

import unnamed.StatisticsManager;
import unnamed.UiUtils;
import unnamed.RouteRequest;
import unnamed.Router;

@Route(value = "/kids/book/speakHime")
public class BookSpeakHomeActivity extends KidsActivity {

    /**
     * Injected from the route request; every handler reads it without a null check, so the caller
     * must supply it.
     */
    @RequestParam
    protected Book book;

    @BindView(R.id.kids_book_speak_home_book)
    ImageView bookIv;
    @BindView(R.id.kids_book_speak_home_record)
    TextView recordBtn;
    @BindView(R.id.kids_book_speak_home_look)
    TextView lookBtn;
    @BindView(R.id.kids_book_speak_home_work)
    TextView workBtn;
    @BindView(R.id.kids_book_speak_back)
    View backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kids_book_speak_home_activity;
    }

    private void initViews() {
        // The cover is the first page's picture, so the book's page list must not be empty. The
        // image is centre-cropped and then rounded with 5 dp corners, and a solid placeholder
        // shows while it loads.
        Glide.with(this)
                .load(book.getBookPageInfoList().get(0).getPicUrl())
                .apply(new RequestOptions().transform(new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCorners(UiUtils.dpToPx(5)))
                ).placeholder(R.drawable.kids_common_place_holder_solid))
                .into(bookIv);
        recordBtn.setOnClickListener(view -> openSpeakPage());
        workBtn.setOnClickListener(view -> openMyWorkDetail());
        lookBtn.setOnClickListener(view -> openBookDetail());
        // Back simply closes this screen.
        backBtn.setOnClickListener(view -> {
            finish();
        });
    }

    private void openSpeakPage() {
        // Logs the re-record action, then routes to the recording page, which receives the whole
        // Book object rather than its id.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("绘本名称", book.getBookName());
        args.put("行为名称", "重录");
        StatisticsManager.getInstance().logEvent(getActivity(),"查看已读绘本行为", args);
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/book/speak")
                .param("book", book)
                .build();
        Router.getInstance().navigate(getActivity(), request);
    }

    private void openMyWorkDetail() {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("绘本名称", book.getBookName());
        args.put("行为名称", "我的作品");
        StatisticsManager.getInstance().logEvent(getActivity(),"查看已读绘本行为", args);
        // Opens the book detail route with fromBookList false and myVoice true.
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/book/detail")
                .param("bookId", book.getBookId())
                .param("fromBookList", false)
                .param("myVoice", true)
                .build();
        Router.getInstance().navigate(this, request);
    }

    private void openBookDetail() {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("绘本名称", book.getBookName());
        args.put("行为名称", "看绘本");
        StatisticsManager.getInstance().logEvent(getActivity(),"查看已读绘本行为", args);
        // Same detail route as the work button, differing only in myVoice being false.
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/book/detail")
                .param("bookId", book.getBookId())
                .param("fromBookList", false)
                .param("myVoice", false)
                .build();
        Router.getInstance().navigate(this, request);
    }

}
