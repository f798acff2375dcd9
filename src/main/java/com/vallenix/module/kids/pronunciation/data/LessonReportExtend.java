/*
 * Groups the report's extension section: a theme string and its list of content items, each with
 * English text and a picture.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class LessonReportExtend extends BaseData {
    private List<LessonReportContent> extendContentList;
    private String extendTheme;

    public String getExtendTheme() {
        return this.extendTheme;
    }

    public void setExtendTheme(String extendTheme) {
        this.extendTheme = extendTheme;
    }

    public List<LessonReportContent> getExtendContentList() {
        return this.extendContentList;
    }

    public void setExtendContentList(List<LessonReportContent> extendContentList) {
        this.extendContentList = extendContentList;
    }
}
