/*
 * Pairs a line of highlight text with its audio URL, in the same shape as ExpansionItem. Both
 * fields are readable only through getters.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class HighlightItem extends BaseData implements Serializable {
     private String highlightContent;
     private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getHighlightContent() {
        return highlightContent;
    }
}
