package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where a video is played from: a copy in the app's video cache when one was kept under the
 * video's name, else its own address.
 */
public class VideoProxyHelper {
    private static VideoProxyHelper instance;

    private final File cacheDir;

    private VideoProxyHelper(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public static synchronized VideoProxyHelper getProxy(Context context) {
        if (instance == null) {
            instance = new VideoProxyHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        File cached = new File(cacheDir, Integer.toHexString(url.hashCode()));
        return cached.isFile() ? cached.getPath() : url;
    }
}
