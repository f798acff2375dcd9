package com.vallenix.android.kids.module.home.find;

import com.vallenix.android.kids.app.data.KidsEpisode;
import com.vallenix.android.kids.app.data.RecommendInfo;
import com.vallenix.android.module.feed.model.Article;

import java.util.List;

/**
 * What the 育儿课堂 tab shows: the head grid's article types, the recommendation rows, the open
 * class's episodes and the feed articles. Any part is null when its request gave nothing.
 */
public class FindKnowledgeData {
    private RecommendInfo headArticleTypes;
    private List<RecommendInfo> recommendInfoList;
    private List<KidsEpisode> episodes;
    private List<Article> feeds;

    public RecommendInfo getHeadArticleTypes() {
        return headArticleTypes;
    }

    public void setHeadArticleTypes(RecommendInfo headArticleTypes) {
        this.headArticleTypes = headArticleTypes;
    }

    public List<RecommendInfo> getRecommendInfoList() {
        return recommendInfoList;
    }

    public void setRecommendInfoList(List<RecommendInfo> recommendInfoList) {
        this.recommendInfoList = recommendInfoList;
    }

    public List<KidsEpisode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<KidsEpisode> episodes) {
        this.episodes = episodes;
    }

    public List<Article> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Article> feeds) {
        this.feeds = feeds;
    }

    /**
     * True when any part has content, so a later failed refresh keeps it on screen.
     */
    public boolean isValid() {
        return notEmpty(episodes) || notEmpty(feeds) || notEmpty(recommendInfoList)
                || (headArticleTypes != null && notEmpty(headArticleTypes.getRecommendDetailList()));
    }

    private static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
