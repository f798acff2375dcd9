// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAParser (no registry serves the
// library for this build). It fetches and decodes nothing: every parse completes, on the main
// thread like the real parser's callbacks, with an empty square animation.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.utils.SVGARect;

import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void parse(URL url, final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity(new SVGARect(0, 0, 1, 1)));
            }
        });
    }
}
