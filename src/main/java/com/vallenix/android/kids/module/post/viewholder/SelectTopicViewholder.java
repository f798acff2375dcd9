/*
 * Binds one topic card in the topic grid. It loads the cover picture into a rounded,
 * centre-cropped image. On click, it opens that topic's post list and logs an analytics event. The
 * route it builds, /kids/post/list/{typeId} with a typeName parameter, matches the route and
 * request parameter that PostsActivity declares.
 */
package com.vallenix.android.kids.module.post.viewholder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.RecommendDetail;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.RoundCornerDrawable;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

public class SelectTopicViewholder extends RecyclerView.ViewHolder {

    @BindView(R.id.cover_iv)
    ImageView coverIv;

    public SelectTopicViewholder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches item views itself; the parent
        // still supplies the layout params.
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_topic_item, parent, false));
    }

    public SelectTopicViewholder(View itemView) {
        super(itemView);
        // The views must be bound here, before bindData reads coverIv.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(RecommendDetail data, int position) {
        int cornerRadius = UiUtils.dpToPx(9);
        int backgroundColor = coverIv.getContext().getResources().getColor(R.color.default_bg_color);
        // The background uses the same 9dp radius as the image transform, so the coloured backdrop
        // shown while the image loads has matching rounded corners.
        RoundCornerDrawable drawable = new RoundCornerDrawable(backgroundColor,
                0, 0, cornerRadius);
        coverIv.setBackground(drawable);
        Glide.with(coverIv)
                .load(data.getPicUrl())
                .apply(new RequestOptions()
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(cornerRadius)))
                        .placeholder(R.drawable.common_placeholder))
                .into(coverIv);

        // The position is captured when the card is bound, not read when it is clicked.
        coverIv.setOnClickListener((View v) -> openTopic(v.getContext(), data, position));
    }

    private void openTopic(Context context, RecommendDetail data, int position) {
        // Example: a typeId of 12 gives the path /kids/post/list/12.
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .setPath("/kids/post/list/" + data.getTypeId())
                .addParam("typeName", data.getName())
                .build();
        Router.getInstance().open(context, request);

        HashMap<String, String> args = new HashMap<>();
        args.put("分类名称", data.getName());
        // The position is logged as a decimal string, so 3 becomes "3".
        args.put("位置", "" + position);
        Analytics.getInstance().onEvent(context, "精品专题列表卡片点击", args);
    }
}
