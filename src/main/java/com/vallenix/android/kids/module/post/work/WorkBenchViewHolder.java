/*
 * A row of the workbench list showing a corrector comment's job text and its relative creation
 * time. The first row also shows a header with the total count. Clicking a row opens the replies
 * route with the bound comment's id. A click does nothing until bind has stored an item.
 */
package com.vallenix.android.kids.module.post.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.module.post.data.CorrectorCommentInfoVO;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ArticleTimeFormatter;

public class WorkBenchViewHolder extends RecyclerView.ViewHolder {
    @BindView(unnamed.R.id.timeTv)
    TextView numsTv, titleTv, timeTv;
    @BindView(unnamed.R.id.topSpace)
    View topSpace;
    private CorrectorCommentInfoVO item;

    public WorkBenchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener((v) -> {
            onItemClick(v);
        });
    }

    /**
     * index decides whether this row carries the header, and total is the count shown in it.
     */
    public void bind(CorrectorCommentInfoVO item, int index, int total) {
        this.item = item;
        titleTv.setText(item.getCorrectorJob());
        timeTv.setText(ArticleTimeFormatter.formatRelative(item.getCreateTime()));
        // only the first item shows the total count header
        if (index == 0) {
            numsTv.setVisibility(View.VISIBLE);
            topSpace.setVisibility(View.VISIBLE);
            numsTv.setText("共" + total + "条");
        } else {
            // Rows other than the first hide the header explicitly, because a reused holder may
            // still show it from an earlier first-row bind.
            numsTv.setVisibility(View.GONE);
            topSpace.setVisibility(View.GONE);
        }
    }

    private void onItemClick(View v) {
        // Ignores clicks that arrive before the first bind.
        if (item == null) return;
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/post/replies")
                .param("commentId", item.getCommentId()).build();
        Router.getInstance().open(v.getContext(), request);
    }
}
