/*
 * Exposes one JavaScript-callable method, test, to a WebView.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.webkit.JavascriptInterface;

public class JsTestBridge {
    @JavascriptInterface
    public void test() {
    }
}
