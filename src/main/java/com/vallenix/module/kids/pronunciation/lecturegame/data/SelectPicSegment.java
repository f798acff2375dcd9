/*
 * Read-only data for one picture-selection segment: a central picture, a dynamic picture shown in
 * one of three styles, the choosable pictures, guide audio and two hint images.
 */
package com.vallenix.module.kids.pronunciation.lecturegame.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class SelectPicSegment extends BaseData {
    public static final int DYNAMIC_TYPE_DASHED = 0;// 虚线框+文字
    public static final int DYNAMIC_TYPE_SCALE = 1;// 图片动态缩放
    public static final int DYNAMIC_TYPE_COMPLE = 2;// 完成动画

    private String centralPicUrl;
    private String dynamicPicUrl;
    private List<PicInfo> picInfoList;
    private String guideAudioUrl;
    private String wholeHintPicUrl;
    private String partHintPicUrl;
    /**
     * The DYNAMIC_TYPE constants above name its values 0, 1 and 2; because an int field defaults
     * to 0, DYNAMIC_TYPE_DASHED applies when the value is absent.
     */
    private int dynamicType;

    public int getDynamicType() {
        return dynamicType;
    }

    public String getGuideAudioUrl() {
        return guideAudioUrl;
    }

    public String getCentralPicUrl() {
        return centralPicUrl;
    }

    public String getDynamicPicUrl() {
        return dynamicPicUrl;
    }

    public List<PicInfo> getPicInfoList() {
        return picInfoList;
    }

    /**
     * The part hint and the whole hint are separate URLs, so a segment can offer a partial and a
     * full hint independently.
     */
    public String getPartHintPicUrl() {
        return partHintPicUrl;
    }

    public String getWholeHintPicUrl() {
        return wholeHintPicUrl;
    }
}
