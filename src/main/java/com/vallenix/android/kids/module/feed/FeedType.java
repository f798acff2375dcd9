/*
 * Serializable feed category with a name and an id. It is either read from the server list or made
 * by the two factories for the locally added categories, which use the negative ids below. Being
 * Serializable lets it travel in fragment arguments.
 */
package com.vallenix.android.kids.module.feed;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class FeedType extends BaseData implements Serializable {
    public static final int PUBLIC_EPISODE_TYPE = -1;
    public static final int EXPERT_COURSE_TYPE = -2;

    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Each call returns a new instance with id -1.
     */
    public static FeedType getPublicEpisodeType() {
        FeedType feedType = new FeedType();
        feedType.name = "小讲堂";
        feedType.id = FeedType.PUBLIC_EPISODE_TYPE;
        return feedType;
    }

    /**
     * Each call returns a new instance with id -2.
     */
    public static FeedType getExpertCourseType() {
        FeedType feedType = new FeedType();
        feedType.name = "专家课";
        feedType.id = FeedType.EXPERT_COURSE_TYPE;
        return feedType;
    }
}
