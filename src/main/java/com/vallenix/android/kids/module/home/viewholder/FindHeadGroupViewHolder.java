/*
 * Builds the entry grid at the top of the find page. bindData assembles a list of GroupItem
 * entries: three fixed ones with local icons, then one for each RecommendDetail in the given
 * RecommendInfo. renderGroups makes the GridLayout hold exactly one child per entry and then fills
 * each child in list order. Child views are reused across binds, so a rebind only inflates or
 * removes the difference in count. Tapping a child logs an analytics event with the entry title
 * and, if the entry has a link, opens it through Router.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.CollectionUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.RecommendDetail;
import com.vallenix.android.kids.app.data.RecommendInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ItemViewHolder;
import unnamed.Router;
import unnamed.Analytics;

public class FindHeadGroupViewHolder extends ItemViewHolder {
    /**
     * GridLayout whose column count decides each cell's width in renderGroups.
     */
    @BindView(2131756248)
    GridLayout gridLayout;

    public FindHeadGroupViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * recommendInfo may be null or carry an empty list; then only the three fixed entries are
     * shown. List order is on-screen order, so the fixed entries always come first.
     */
    public void bindData(RecommendInfo recommendInfo) {
        Context context = gridLayout.getContext();

        List<GroupItem> groupItemList = new ArrayList<>();
        GroupItem groupItem = new GroupItem();
        groupItem.setTitle(context.getString(R.string.kids_find_group_1));
        groupItem.setIconRes(R.drawable.kids_find_group_icon_positive);
        // The first two fixed entries open the same list route and differ only in the
        // feedGroupLaunchPos value, 1 or 2.
        groupItem.setLink("/kids/feed/group/list?feedGroupLaunchPos=" + 1);
        groupItemList.add(groupItem);

        groupItem = new GroupItem();
        groupItem.setTitle(context.getString(R.string.kids_find_group_2));
        groupItem.setIconRes(R.drawable.kids_find_group_icon_negative);
        groupItem.setLink("/kids/feed/group/list?feedGroupLaunchPos=" + 2);
        groupItemList.add(groupItem);

        groupItem = new GroupItem();
        groupItem.setTitle(context.getString(R.string.kids_find_group_3));
        groupItem.setIconRes(R.drawable.kids_find_group_icon_draw);
        groupItem.setLink("/kids/linedraw");
        groupItemList.add(groupItem);

        if (recommendInfo != null && !CollectionUtils.isEmpty(recommendInfo.getRecommendDetailList())) {
            for (RecommendDetail recommendDetail : recommendInfo.getRecommendDetailList()) {
                groupItem = new GroupItem();
                groupItem.setTitle(recommendDetail.getName());
                // Recommended entries set a picture URL, which renderGroups prefers over iconRes
                // when it is non-empty.
                groupItem.setPicUrl(recommendDetail.getPicUrl());
                // Example: typeId 7 with name "Art" gives "/kids/post/list/7?typeName=Art". The
                // name is URI-encoded before it is appended.
                StringBuilder sb = new StringBuilder("/kids/post/list/").append(recommendDetail.getTypeId())
                        .append("?typeName=").append(Uri.encode(recommendDetail.getName()));
                groupItem.setLink(sb.toString());

                groupItemList.add(groupItem);
            }
        }

        renderGroups(context, groupItemList);
    }

    private void renderGroups(final Context context, List<GroupItem> groupItemList) {
        // Every cell gets the full screen width divided evenly among the columns. For example,
        // 1080 px over 4 columns gives 270 px.
        int singleWidth = gridLayout.getContext().getResources().getDisplayMetrics().widthPixels / gridLayout.getColumnCount();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        while (gridLayout.getChildCount() < groupItemList.size()) {
            // Inflated with no parent, so the item layout's own layout params are not applied; the
            // width comes from the GridLayout.LayoutParams added below instead.
            View view = layoutInflater.inflate(R.layout.kids_view_item_group_find, null);
            view.findViewById(R.id.find_layout).setMinimumWidth(singleWidth);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = singleWidth;
            gridLayout.addView(view, params);
        }
        // Surplus children are removed from the front. Which ones go does not matter, because
        // every remaining child is fully rebound by index below.
        while (gridLayout.getChildCount() > groupItemList.size()) {
            gridLayout.removeViewAt(0);
        }

        for (int i = 0; i < groupItemList.size(); i++) {
            final GroupItem groupItem = groupItemList.get(i);

            View view = gridLayout.getChildAt(i);
            ImageView icon = (ImageView) view.findViewById(R.id.find_icon);
            TextView title = (TextView) view.findViewById(R.id.find_title);
            // A null or empty picUrl falls back to the drawable resource held in iconRes, which is
            // how the three fixed entries get their icons.
            if (!TextUtils.isEmpty(groupItem.getPicUrl())) {
                Glide.with(icon)
                        .load(groupItem.getPicUrl())
                        .transition(new DrawableTransitionOptions().crossFade(300))
                        .into(icon);
            } else {
                Glide.with(icon)
                        .load(Integer.valueOf(groupItem.getIconRes()))
                        .transition(new DrawableTransitionOptions().crossFade(300))
                        .into(icon);
            }
            title.setText(groupItem.getTitle());
            // The listener captures this pass's groupItem and replaces any listener left on the
            // reused child by an earlier bind.
            view.setOnClickListener(v -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("育儿课堂分类", groupItem.getTitle());
                Analytics.getInstance().logEvent(context, "点击系统专家课公开课等", map);

                // An entry with an empty link still logs the click but does not navigate.
                if (!TextUtils.isEmpty(groupItem.getLink())) {
                    Router.getInstance().open(context, groupItem.getLink());
                }
            });
        }
    }

    /**
     * Plain data holder for one grid cell, filled in bindData and read only by renderGroups.
     */
    public static class GroupItem {
        private String title;
        private String link;
        private String picUrl;
        private int iconRes;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
