/*
 * Summarises the games of a lesson: a list of per-game report entries, an egg total and the texts
 * and links used for sharing.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class GameReport extends BaseData {
    private List<GameReportInfo> gameReportList;
    private String shareDesc;
    private String sharePicUrl;
    private String shareTitle;
    private String shareUrl;
    /**
     * Like every field here it has no setter and is private, so it is filled only by
     * reflection-based parsing.
     */
    private int totalEggCount;

    public List<GameReportInfo> getGameReportList() {
        return this.gameReportList;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public String getShareDesc() {
        return this.shareDesc;
    }

    public String getSharePicUrl() {
        return this.sharePicUrl;
    }

    public int getTotalEggCount() {
        return this.totalEggCount;
    }
}
