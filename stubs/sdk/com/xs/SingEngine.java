// Stand-in for the SingSound speech evaluation SDK's com.xs.SingEngine (no registry serves the
// SDK). Everything but the result handling is the app's BaseSingEngine; the engine underneath is
// the com.tt.SSound stand-in. Results are handed to the listener: an errId means the evaluation
// failed, volume and VAD messages go to their callbacks, and anything else is the score.
package com.xs;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine extends BaseSingEngine {

    private SingEngine(Context context) {
        super(context);
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    @Override
    protected void ssoundCallBack(String jsonResult) {
        JSONObject json;
        try {
            json = new JSONObject(jsonResult);
        } catch (JSONException e) {
            buildEndResult(jsonResult);
            return;
        }

        if (json.has("errId")) {
            buildEndResult(jsonResult);
            updateWssUrl(jsonResult);
            return;
        }

        ResultListener listener = mResultListener;
        if (json.has("vad_status") || json.has("sound_intensity")) {
            if (listener == null) {
                return;
            }
            // VAD status 2 is the end of speech, 3 no speech at all.
            int vadStatus = json.optInt("vad_status");
            if (vadStatus == 2) {
                listener.onBackVadTimeOut();
            } else if (vadStatus == 3) {
                listener.onFrontVadTimeOut();
            }
            if (json.has("sound_intensity")) {
                listener.onUpdateVolume(json.optInt("sound_intensity"));
            }
            return;
        }

        if (listener != null) {
            listener.onResult(json);
        }
    }
}
