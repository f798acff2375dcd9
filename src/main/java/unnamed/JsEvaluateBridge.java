/*
 * Methods a WebView page can call through @JavascriptInterface to drive the shared
 * SpeechEvaluator: start its engine without the flag, evaluate speech against a reference text,
 * stop recording, play back and release. Each call is forwarded directly.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class JsEvaluateBridge {
    @JavascriptInterface
    public void init() {
        SpeechEvaluator.getInstance().initEngine(false);
    }

    @JavascriptInterface
    public void startEvalute(String refText, String tempSoundKey) {
        SpeechEvaluator.getInstance().evaluate(refText, tempSoundKey);
    }

    @JavascriptInterface
    public void endEvalute() {
        SpeechEvaluator.getInstance().stopRecording();
    }

    @JavascriptInterface
    public void release() {
        SpeechEvaluator.getInstance().release();
    }

    @JavascriptInterface
    public void playback() {
        SpeechEvaluator.getInstance().playback();
    }
}
