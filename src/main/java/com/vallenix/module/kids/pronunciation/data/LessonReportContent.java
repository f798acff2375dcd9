/*
 * Holds one report item as English text with a picture URL, used for important words, important
 * sentences and extension content.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

public class LessonReportContent extends BaseData {
    private String contentEn;
    private String contentPicUrl;

    public String getContentEn() {
        return this.contentEn;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public String getContentPicUrl() {
        return this.contentPicUrl;
    }

    public void setContentPicUrl(String contentPicUrl) {
        this.contentPicUrl = contentPicUrl;
    }
}
