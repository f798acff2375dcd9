/*
 * Holds one recorded voice in the report: the text that was read, the recording URL and its star
 * rating.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

public class LessonReportKidVoice extends BaseData {
    private String content;
    private String recordVoiceUrl;
    private int voiceStar;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVoiceStar() {
        return this.voiceStar;
    }

    public void setVoiceStar(int voiceStar) {
        this.voiceStar = voiceStar;
    }

    public String getRecordVoiceUrl() {
        return this.recordVoiceUrl;
    }

    public void setRecordVoiceUrl(String recordVoiceUrl) {
        this.recordVoiceUrl = recordVoiceUrl;
    }
}
