/*
 * Pairs one piece of expansion text with the URL of its audio. Both are plain strings that stay
 * null until populated.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class ExpansionItem extends BaseData implements Serializable {
    private String expansionContent;
    private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getExpansionContent() {
        return expansionContent;
    }
}
