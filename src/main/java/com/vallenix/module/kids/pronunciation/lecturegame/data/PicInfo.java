/*
 * Read-only data for one choosable picture: its image URL, its audio URL and whether it is a
 * correct answer.
 */
package com.vallenix.module.kids.pronunciation.lecturegame.data;

import com.vallenix.android.common.data.BaseData;

public class PicInfo extends BaseData {
    private String picUrl;
    private String audioUrl;
    private boolean isCorrect;

    public String getPicUrl() {
        return picUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isCorrect() {
        return isCorrect;
    }
}
