/*
 * Lets a WebView page hand a Base64 image to ShareImageHelper for saving.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class JsShareBridge {
    @JavascriptInterface
    public void shareImg(String base64Str) {
        ShareImageHelper.getInstance().saveShareImage(base64Str);
    }
}
