/*
 * Renders one RecyclerView row holding two book cells, left and right, each with a cover image and
 * a title. bindRow turns the row index into two flat positions and hands each cell to bindCell.
 * bindCell hides an absent cell, sizes the cover, loads it through Glide and attaches a click
 * listener. A click opens BookDetailActivity with the book id, then reports the book, its category
 * and its position to Analytics.
 */
package com.vallenix.module.kids.book.booklist;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.module.kids.book.bookdetail.BookDetailActivity;
import com.vallenix.module.kids.book.bookgroup.BookType;

import java.util.HashMap;

import unnamed.Analytics;

public class BookSummaryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.book_summary_image_left)
    ImageView bookImageViewLeft;

    @BindView(R.id.book_title_left)
    TextView bookTitleViewLeft;

    @BindView(R.id.book_summary_image_right)
    ImageView bookImageViewRight;

    @BindView(R.id.book_title_right)
    TextView bookTitleViewRight;

    // Cover height: half of the width left after 45dp of margins, scaled to a 165:125 aspect ratio
    private final int imageHeight = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15 + 15 + 15)) / 2 * 125 / 165;

    public BookSummaryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindRow(@NonNull BookSummary leftBook, @Nullable BookSummary rightBook,
                        final BookType bookType, int row) {
        // Positions are flat indexes across the grid: row 3 binds positions 6 and 7, and those are
        // the values the click tracking reports.
        bindCell(leftBook, bookImageViewLeft, bookTitleViewLeft, bookType, row * 2);
        bindCell(rightBook, bookImageViewRight, bookTitleViewRight, bookType, row * 2 + 1);
    }

    private void bindCell(@Nullable final BookSummary book, ImageView imageView, TextView textView,
                          final BookType bookType, final int position) {
        // A null book hides the cell's parent container with INVISIBLE rather than GONE. The empty
        // cell still takes its space, so the other cell keeps its half of the row width.
        if (book == null) {
            ((View) textView.getParent()).setVisibility(View.INVISIBLE);
            return;
        } else {
            ((View) textView.getParent()).setVisibility(View.VISIBLE);
        }
        // getHeight is 0 before the first layout, so a fresh view always gets the fixed height,
        // and later binds skip the update when it already matches. Example: a 1080 px screen and
        // 45 dp = 135 px at density 3 give (1080 - 135) / 2 = 472, then 472 * 125 / 165 = 357 px
        // with integer division.
        if (imageHeight != imageView.getHeight()) {
            imageView.getLayoutParams().height = imageHeight;
            imageView.setLayoutParams(imageView.getLayoutParams());
        }
        textView.setText(book.getName());
        final Context context = itemView.getContext();
        Glide.with(context).load(book.getPicUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_book_cell_place_holder)
                        .error(R.drawable.ic_book_cell_place_holder))
                .into(imageView);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android rejects an activity start from a non-Activity context unless
                // FLAG_ACTIVITY_NEW_TASK is set, so the click does nothing in that case.
                if (!(context instanceof Activity)) {
                    return;
                }
                Intent intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("KEY_BOOK_ID", book.getBookId());
                context.startActivity(intent);
                trackBookClick(book, bookType, position);
            }
        };
        imageView.setOnClickListener(onClickListener);
        textView.setOnClickListener(onClickListener);
    }

    private void trackBookClick(BookSummary book, BookType bookType, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("绘本分类", bookType.getName());
        map.put("位置", String.valueOf(position));
        map.put("绘本名称", book.getName());
        Analytics.getInstance()
                .track(itemView.getContext(), "点击绘本", map);
    }
}
