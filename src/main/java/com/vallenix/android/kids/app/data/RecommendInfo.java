/*
 * Serializable recommendation section made of a title, a type code and the list of detail entries
 * under it, all readable and settable.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class RecommendInfo extends BaseData implements Serializable {
    /**
     * Type codes that are not contiguous (8, 9, 10, 12, 16, 17, 18, 19) and are declared out of
     * numeric order, so compare against each constant rather than a range.
     */
    public static final int TYPE_BOOK = 8;
    public static final int TYPE_SONG = 9;
    public static final int TYPE_POST = 12;
    public static final int TYPE_STORY = 10;
    public static final int TYPE_LECTURE = 16;
    public static final int TYPE_VIP_POST = 17;
    public static final int TYPE_SELECTION_POST = 18;//精选短文
    public static final int TYPE_WORD = 19; //词汇

    private String title;
    private int recommendType;
    private List<RecommendDetail> recommendDetailList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public List<RecommendDetail> getRecommendDetailList() {
        return recommendDetailList;
    }

    public void setRecommendDetailList(List<RecommendDetail> recommendDetailList) {
        this.recommendDetailList = recommendDetailList;
    }
}
