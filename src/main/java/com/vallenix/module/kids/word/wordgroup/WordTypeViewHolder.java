/*
 * Binds one word type into a grid cell: the title text, a cover image loaded with Glide, and a
 * click that opens the detail route for that type. The click also records an analytics event with
 * the type's name and position.
 */
package com.vallenix.module.kids.word.wordgroup;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.word.data.WordType;

import java.util.HashMap;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Analytics;
import unnamed.UiUtils;

public class WordTypeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cover_iv)
    ImageView coverIv;
    @BindView(R.id.title_tv)
    TextView titleTv;

    public WordTypeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void bind(WordType wordType, int pos) {
        titleTv.setText(wordType.getName());
        // Center crop runs before the 8 dp rounded corners, so the corners are cut on the cropped
        // image; the same placeholder shows while loading and on error.
        Glide.with(coverIv)
                .load(wordType.getDescPicUrl())
                .apply(new RequestOptions().transform(new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCorners(UiUtils.dpToPx(8))))
                        .placeholder(R.drawable.kids_common_place_holder)
                        .error(R.drawable.kids_common_place_holder))
                .into(coverIv);
        // The listener is set on every bind, so a recycled holder opens the type it currently
        // shows.
        coverIv.setOnClickListener(v ->
            openWordGroup(v.getContext(), wordType, pos)
        );
    }

    private void openWordGroup(Context context, WordType wordType, int pos) {
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/word/group/detail")
                .addParam("typeId", wordType.getId())
                .addParam("typeName", wordType.getName())
                .build();
        Router.getInstance().route(context, request);

        HashMap<String, String> params = new HashMap<>();
        params.put("类别名称", wordType.getName());
        // The position is sent as a string, since the parameter map holds only strings.
        params.put("位置", pos + "");
        Analytics.getInstance().onEvent(context, "选择单词卡分类", params);
    }
}
