/*
 * Base list row for the home feed, holding an image, a title and two subtitles that ButterKnife
 * binds in the constructor. bind shows an article with its issue time and reader count. On click
 * it routes to the article, falling back to the in-app browser, then logs the click and marks the
 * article read. setContent is the shared drawing step that EpisodeViewHolder also uses.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vallenix.android.kids.module.feed.FeedType;
import com.vallenix.android.module.feed.model.Article;

import java.util.Locale;
import java.util.Set;

import unnamed.ArticleActionRecorder;
import unnamed.ItemViewHolder;
import unnamed.PageTracker;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StatisticsManager;

public class FeedViewHolder extends ItemViewHolder {
    public FeedViewHolder(View itemView) {
        super(itemView);
        // ButterKnife binds by the runtime class, so subclass @BindView fields are filled here
        // too, through their own binding classes.
        ButterKnife.bind(this, itemView);
    }

    @BindView(2131755596)
    ImageView feedImage;
    @BindView(2131755599)
    TextView feedTitle;
    @BindView(2131755600)
    TextView feedSubTitleLeft;
    @BindView(2131755601)
    TextView feedSubTitleRight;

    public void bind(Article article, @Nullable FeedType feedType, int position, @NonNull Set<String> readArticleIds) {
        String time = TimeUtils.millis2String(article.getIssueTime());
        // An article whose id is in the shared readArticleIds set counts one extra reader, for
        // example 41 visitors shown as 42.
        int visitor = article.getVisitors() + (readArticleIds.contains(article.getId()) ? 1 : 0);
        String sub = String.format(Locale.CHINA, "%s人阅读", visitor);
        // Only the first image URL is shown; an empty or null list gives a null URL, and
        // setContent then shows the image set for placeholder and error.
        String mediaUrl = ObjectUtils.isEmpty(article.getImgURLs()) ? null : article.getImgURLs().get(0);
        setContent(article.getTitle(), time, sub, mediaUrl);
        itemView.setOnClickListener(v -> {
            // fall back to the in-app browser when no route handles the article
            if (!Router.getInstance().navigate(itemView.getContext(),
                    new RouteRequest.Builder().setUrl(article.getContentURL()).addParam("uri", article.getContentURL())
                            .addParam("article", article)
                            .addParam("favoriteEnable", false)
                            .setRequestCode(109).build())) {
                // The URL is tracked only on this fallback path.
                String url = article.getContentURL();
                PageTracker.track(v.getContext(), url);

                RouteRequest.Builder builder = new RouteRequest.Builder()
                        .setUrl("/browser")
                        .addParam("title", article.getTitle())
                        .addParam("url", url)
                        .setRequestCode(109);
                Router.getInstance().navigate(v.getContext(), builder.build());
            }
            // Tracking and the read mark run after navigation, whichever route was taken; adding
            // the id makes the next bind of this article count one more reader.
            trackArticleClick(feedType, article, position);
            readArticleIds.add(article.getId());
            ArticleActionRecorder.getInstance().recordView(article);
        });
    }

    /**
     * Each call loads a new image with a 300 ms cross-fade; a failed or null load shows the same
     * drawable set for placeholder and error.
     */
    protected final void setContent(String title, String sub, String subRight, String url) {
        Glide.with(feedImage)
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .apply(new RequestOptions()
                        .placeholder(2130838195)
                        .error(2130838195))
                .into(feedImage);
        feedTitle.setText(title);
        feedSubTitleLeft.setText(sub);
        feedSubTitleRight.setText(subRight);
    }

    /**
     * No event is logged without a feed type, so callers pass null to skip the statistics.
     */
    private void trackArticleClick(@Nullable FeedType feedType, Article article, int position) {
        if (feedType == null) {
            return;
        }
        StatisticsManager.getInstance().logEvent(itemView.getContext(),
                "点击资讯",
                StatisticsManager.buildParams(
                        "资讯分类", feedType.getName(),
                        "位置", position,
                        "资讯名称", article.getTitle()
                )
        );
    }
}
