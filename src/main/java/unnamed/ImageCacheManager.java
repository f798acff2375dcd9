package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's image file cache: each URL is kept as one file under the cache dir, named after the
 * URL's MD5. The share code downloads an image here before sharing and then hands the cached file
 * (or a bitmap decoded from it) to the share SDK.
 */
public class ImageCacheManager {

    private static volatile ImageCacheManager instance;

    public static ImageCacheManager getInstance() {
        if (instance == null) {
            synchronized (ImageCacheManager.class) {
                if (instance == null) {
                    instance = new ImageCacheManager();
                }
            }
        }
        return instance;
    }

    private ImageCacheManager() {
    }

    public ImageCacheManager getFileCache() {
        return this;
    }

    public ImageCacheManager getDownloader() {
        return this;
    }

    public ImageCacheManager getImageLoader() {
        return this;
    }

    /**
     * The cache file of url; it exists only once the image was downloaded.
     */
    public File getFile(String url) {
        File dir = new File(AppContextHolder.getInstance().getContext().getCacheDir(), "image_cache");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return new File(dir, FileDownloader.md5(url));
    }

    /**
     * Downloads url into its cache file unless it is already there. Blocks; call it off the main
     * thread.
     */
    public void download(String url) throws IoFailureException, NetworkException {
        File file = getFile(url);
        if (file.exists()) {
            return;
        }
        File temp = new File(file.getAbsolutePath() + "_temp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new NetworkException("download " + url + " failed, status " + code);
            }
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            temp.delete();
            if (e instanceof NetworkException) {
                throw (NetworkException) e;
            }
            throw new NetworkException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!temp.renameTo(file)) {
            //noinspection ResultOfMethodCallIgnored
            temp.delete();
            throw new IoFailureException();
        }
    }

    /**
     * The image of url decoded from its cache file, downloading it first when needed; null when it
     * cannot be had.
     */
    public Bitmap loadBitmap(String url) {
        try {
            download(url);
        } catch (IoFailureException | NetworkException e) {
            LogUtils.log(e);
            return null;
        }
        return BitmapFactory.decodeFile(getFile(url).getAbsolutePath());
    }
}
