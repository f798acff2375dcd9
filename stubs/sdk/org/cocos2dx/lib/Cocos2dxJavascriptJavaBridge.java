// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge (no registry serves the
// engine). There is no JavaScript engine here, so scripts are not run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJsBridge";

    /**
     * @return 0 as the real bridge does when the script was handed to the engine
     */
    public static int evalString(String value) {
        Log.d(TAG, "no JavaScript engine, not run: " + value);
        return 0;
    }
}
