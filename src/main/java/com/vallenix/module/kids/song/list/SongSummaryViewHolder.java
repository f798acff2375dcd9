/*
 * Displays one song row in a recycler list and lets it open the song detail screen. Views are
 * bound once in the constructor. bind fills the picture, name and source text for a given song and
 * replaces the row's click listener. That listener records an analytics event and then routes to
 * the detail page with the category id and a list index.
 */
package com.vallenix.module.kids.song.list;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.song.data.SongSummary;
import com.vallenix.module.kids.song.data.SongType;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.RouteRequest;
import unnamed.Router;

/**
 * 单个儿歌的展示ViewHolder，用来显示RecyclerView的item
 */
public class SongSummaryViewHolder extends RecyclerView.ViewHolder {

    public SongSummaryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.kids_song_image)
    ImageView imageView;

    @BindView(R.id.kids_song_name)
    TextView nameTextView;

    @BindView(R.id.kids_song_desc)
    TextView descTextView;

    /**
     * index is sent to analytics as the position, while indexEnableList is the index passed to the
     * detail route. The caller supplies the two separately, and they may differ.
     */
    public void bind(SongType songType, int index, SongSummary songSummary, int indexEnableList) {

        // The same placeholder covers both loading and failure, so a recycled row shows it rather
        // than nothing while the new picture loads.
        Glide.with(imageView)
                .load(songSummary.getPicUrl())
                .apply(new RequestOptions().placeholder(R.drawable.kids_song_place_holder).error(R.drawable.kids_song_place_holder))
                .into(imageView);

        nameTextView.setText(songSummary.getName());
        descTextView.setText(songSummary.getSourceName());

        itemView.setOnClickListener(v -> {
            // Analytics and navigation run only when the row's context is an Activity; otherwise a
            // tap does nothing.
            if (itemView.getContext() instanceof Activity) {
                HashMap<String, String> map = new HashMap<>();
                map.put("儿歌分类", songType.getName());
                map.put("位置", "" + index);
                map.put("儿歌名称", songSummary.getName());
                Analytics.getInstance().track(itemView.getContext(), "点击儿歌", map);
                RouteRequest request = new RouteRequest.Builder().setUrl("/kids/song/detail")
                        .addParam("typeId", songType.getId())
                        .addParam("index", indexEnableList).build();
                Router.getInstance().navigate(v.getContext(), request);
            }
        });
    }
}
