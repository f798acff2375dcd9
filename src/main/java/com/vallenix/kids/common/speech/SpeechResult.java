/*
 * Holds one speech evaluation result parsed from the engine's JSON, along with the path of the
 * locally recorded audio. Only audioLocalPath has a setter, because it is filled in after parsing
 * rather than read from the JSON.
 */
package com.vallenix.kids.common.speech;

import com.vallenix.android.common.data.BaseData;

public class SpeechResult extends BaseData {
    private String recordId;
    private String audioUrl;
;

    private Result result;

    /**
     * Set by the caller after parsing; it points at the engine's local wav file.
     */
    private String audioLocalPath;

    public String getRecordId() {
        return recordId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }


    public Result getResult() {
        return result;
    }

    public String getAudioLocalPath() {
        return audioLocalPath;
    }

    public void setAudioLocalPath(String audioLocalPath) {
        this.audioLocalPath = audioLocalPath;
    }


    public static class Result extends BaseData {

        private float overall; // 发音分数
        private long wavetime;

        public float getOverall() {
            return overall;
        }

        public long getWavetime() {
            return wavetime;
        }


    }
}
