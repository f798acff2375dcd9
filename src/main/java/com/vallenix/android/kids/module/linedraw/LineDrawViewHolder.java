/*
 * Shows one line drawing as a RecyclerView row with a cover, title, tools, colors and a divider.
 * bind stores the item and its position, fills the texts, loads the cover through Glide, and hides
 * the divider on the last row. The click listener is set once in the constructor and reads those
 * stored fields, so a recycled holder opens whichever item it was last bound to. A click routes to
 * the detail screen with the item and logs an analytics event carrying the 1-based position.
 */
package com.vallenix.android.kids.module.linedraw;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.Analytics;
import unnamed.UiUtils;

public class LineDrawViewHolder extends RecyclerView.ViewHolder {

    @BindView(unnamed.R.id.cover_iv)
    ImageView coverIv;
    @BindView(unnamed.R.id.title_tv)
    TextView titleTv;
    @BindView(unnamed.R.id.tools_tv)
    TextView toolsTv;
    @BindView(unnamed.R.id.colors_tv)
    TextView colorsTv;
    @BindView(unnamed.R.id.divider)
    View devider;

    /**
     * Null until the first bind; openDetail ignores clicks until then.
     */
    private LineDraw lineDraw;
    private int position;

    public LineDrawViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> openDetail(v.getContext()));
    }


    public void bind(LineDraw lineDraw, int position, int total) {
        this.lineDraw = lineDraw;
        this.position = position;
        titleTv.setText(lineDraw.getName());
        // Empty or null tools set the text to "" so a recycled row doesn't keep the old value;
        // otherwise the value gets a label prefix. Colors below follow the same rule.
        toolsTv.setText(TextUtils.isEmpty(lineDraw.getTools()) ? "" : "工具：" + lineDraw.getTools());
        colorsTv.setText(TextUtils.isEmpty(lineDraw.getColors()) ? "" : "配色：" + lineDraw.getColors());
        // Center-crop first, then 3 dp rounded corners; the same drawable serves as placeholder
        // and error image.
        Glide.with(coverIv).load(lineDraw.getPicUrl())
                .apply(new RequestOptions()
                        .transform(new MultiTransformation(new CenterCrop(),
                                new RoundedCorners(UiUtils.dpToPx(3)))).placeholder(2130838119)
                        .error(2130838119)).into(coverIv);
        // With total 5, position 4 is the last row and hides its divider. INVISIBLE keeps the
        // space, so rows stay the same height.
        devider.setVisibility(position == total - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void openDetail(Context context) {
        if (lineDraw != null) {
            RouteRequest request = new RouteRequest.Builder().path("/kids/linedraw/detail").param("lineDraw", lineDraw).build();
            Router.getInstance().navigate(context, request);
            HashMap<String, String> map = new HashMap<>();
            // Position 0 is logged as "1".
            map.put("位置", "" + (position + 1));
            Analytics.getInstance().onEvent(context, "点击简笔画列表", map);
        }
    }

}
