/*
 * Shows one recommendation section as a title, up to three post names and an animated image beside
 * them. bind fills the views from a RecommendInfo and attaches a click listener to each visible
 * name. A click logs an analytics event with the item's zero-based position, then routes to the
 * post detail page with that post's id. The Context kept at construction serves both the analytics
 * call and the router.
 */
package com.vallenix.android.kids.module.home.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.RecommendDetail;
import com.vallenix.android.kids.app.data.RecommendInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ItemViewHolder;
import unnamed.Analytics;
import unnamed.RouteRequest;
import unnamed.Router;

public class HomePostsViewHolder extends ItemViewHolder {

    @BindView(R.id.section_title)
    TextView sectionTitle;
    @BindView(R.id.section_more)
    TextView sectionMore;
    @BindView(R.id.bibi_reading)
    ImageView bibiReading;
    @BindView(R.id.posts_item_1)
    TextView postsItem1;
    @BindView(R.id.posts_item_2)
    TextView postsItem2;
    @BindView(R.id.posts_item_3)
    TextView postsItem3;
    private Context context;
    RecommendInfo recommendInfo;

    public HomePostsViewHolder(ViewGroup parent) {
        // The row is inflated without attaching it, so the parent only supplies layout params and
        // the list attaches the row itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_post_recommend_list_item, parent, false));
    }

    public HomePostsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void bind(RecommendInfo recommendInfo, int startPosition) {
        this.recommendInfo = recommendInfo;
        sectionTitle.setText(recommendInfo.getTitle());
        sectionMore.setVisibility(View.GONE);

        // Slot i shows the i-th detail. With two details, slots 0 and 1 get names and listeners,
        // and slot 2 turns INVISIBLE, which unlike GONE keeps its space in the layout.
        TextView[] items = new TextView[]{postsItem1, postsItem2, postsItem3};
        final List<RecommendDetail> recommendDetailList = recommendInfo.getRecommendDetailList();
        for (int i=0; i<items.length; i++) {
            items[i].setVisibility(recommendDetailList.size() > i ? View.VISIBLE : View.INVISIBLE);
            if (recommendDetailList.size() > i) {
                items[i].setText(recommendDetailList.get(i).getName());
                // The lambda needs a final copy of i, because the loop variable itself cannot be
                // captured.
                final int index = i;
                items[i].setOnClickListener((v) -> openPostDetail(recommendDetailList.get(index), index));
            }
        }

        // The cast assumes the layout gives this ImageView an AnimationDrawable; any other
        // drawable throws ClassCastException. start leaves an animation that is already running
        // alone.
        AnimationDrawable animationDrawable = (AnimationDrawable) bibiReading.getDrawable();
        animationDrawable.start();
    }

    private void openPostDetail(RecommendDetail recommendDetail, int position) {
        Map<String, String> attrs = new HashMap<>();
        // The logged position is the slot index 0 to 2, so a tap on the third name records "2".
        attrs.put("位置", "" + position);
        Analytics.getInstance().logEventWithParams(context, "首页帖子推荐点击", attrs);

        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/post/detail")
                .param("articleId", recommendDetail.getId())
                .build();
        Router.getInstance().open(context, request);
    }

}
