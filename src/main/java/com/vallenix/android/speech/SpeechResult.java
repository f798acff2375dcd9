/*
 * Holds one evaluation result parsed by Gson. recordId, audioUrl and result are filled from the
 * JSON and have no setters, while audioLocalPath is set afterwards by the caller.
 */
package com.vallenix.android.speech;

import java.io.Serializable;

public class SpeechResult implements Serializable {
    private String audioLocalPath;
    private String recordId;
    private String audioUrl;
    private Result result;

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


    /**
     * Nested object read from the result part of the same JSON, carrying the overall value and
     * wave time.
     */
    public static class Result implements Serializable {
        private float overall;
        private long wavetime;

        public float getOverall() {
            return overall;
        }

        public long getWavetime() {
            return wavetime;
        }
    }
}
