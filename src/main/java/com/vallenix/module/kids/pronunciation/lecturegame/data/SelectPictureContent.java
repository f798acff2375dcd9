/*
 * Top-level data for a picture-selection game: background image, default guide audio, background
 * music, ordered segments and a theme. The segment list is the only field with a setter.
 */
package com.vallenix.module.kids.pronunciation.lecturegame.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class SelectPictureContent extends BaseData {
    public static final int THEME_STAR = 0;
    /**
     * An int field defaults to 0, so THEME_STAR applies when the theme is absent.
     */
    public static final int THEME_GRASSLAND = 1;

    private String backgroundPicUrl;
    private String defaultGuideAudioUrl;
    /**
     * Note the capital G, which differs from backgroundPicUrl; the getter follows the field name
     * as it stands.
     */
    private String backGroundAudioUrl;
    private List<SelectPicSegment> segmentList;
    private int theme;

    public int getTheme() {
        return theme;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public String getDefaultGuideAudioUrl() {
        return defaultGuideAudioUrl;
    }

    public String getBackGroundAudioUrl() {
        return backGroundAudioUrl;
    }

    public List<SelectPicSegment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<SelectPicSegment> segmentList) {
        this.segmentList = segmentList;
    }
}
