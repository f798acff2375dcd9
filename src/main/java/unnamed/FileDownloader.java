/*
 * Downloads files by URL into a cache directory on a shared background pool and reports each
 * result to registered listeners. Each file is stored under the MD5 hex of its URL, so a URL that
 * was already downloaded is reported as a success with no network call. Data is written to a
 * "_temp" file first and renamed to the final name only after the whole body has been read.
 * Listeners are called on the worker thread, from a snapshot of the list taken under its lock.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载文件的工具类
 */
public class FileDownloader {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile FileDownloader instance;

    private ArrayList<DownloadListener> listeners = new ArrayList<>();

    private ExecutorService executor;

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private FileDownloader() {
        // With a core size of zero and an unbounded queue, a worker starts only when none is
        // running, so downloads run one after another; an idle worker ends after 60 seconds.
        executor = new ThreadPoolExecutor(0, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void download(Context context, String url) {
        DownloadTask task = new DownloadTask(context.getCacheDir().getAbsolutePath(), url);
        executor.submit(task);
    }

    /**
     * The same URL and directory always give the same path: the 32-character MD5 hex of the URL,
     * inside the directory.
     */
    public String resolvePath(String cacheDir, String url) {
        return new File(new File(cacheDir), md5(url)).getAbsolutePath();
    }

    public void addListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copying under the lock lets listeners add or remove themselves during a callback without
     * changing the list being iterated.
     */
    private ArrayList<DownloadListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private void notifySuccess(String url, String path) {
        for (DownloadListener listener : copyListeners()) {
            if (listener != null) {
                listener.onDownloadResult(true, url, path);
            }
        }
    }

    private void notifyFailure(String url, String path) {
        for (DownloadListener listener : copyListeners()) {
            if (listener != null) {
                listener.onDownloadResult(false, url, path);
            }
        }
    }

    class DownloadTask implements Runnable {

        private String cacheDir;
        private String url;

        private DownloadTask(String cacheDir, String url) {
            this.cacheDir = cacheDir;
            this.url = url;
        }

        @Override
        public void run() {
            downloadFile();
        }

        private String downloadFile() {
            String path = resolvePath(cacheDir, url);

            File temp = new File(path);
            // An existing final file is reported at once, because partial data is only ever
            // written to the temp file.
            if (temp.exists()) {
                notifySuccess(url, temp.getAbsolutePath());
                return path;
            }

            String tempPath = path + "_temp";

            File file = new File(tempPath);
            // Leftover temp data from an earlier attempt is deleted before writing starts.
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }

            boolean isSuccess = false;

            InputStream is = null;
            FileOutputStream os = null;
            HttpURLConnection conn = null;
            byte[] buf = new byte[1024];

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                int responseCode = conn.getResponseCode();
                Log.e("SimpleFileDownloader", "download file getResponseCode = " + responseCode);
                // Only 200 and 206 are read; any other code leaves isSuccess false, so the finally
                // block reports a failure.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    is = conn.getInputStream();
                    os = new FileOutputStream(tempPath);
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        os.write(buf, 0, len);
                        os.flush();
                    }
                    isSuccess = true;
                }
            } catch (Exception e) {
                // Returning null here still runs the finally block, which reports the failure with
                // a null path.
                LogUtils.error(e);
                return null;
            } finally {
                // The result is reported before the streams and connection are closed; on success
                // the temp file is first renamed to the final path.
                if (isSuccess) {
                    File tempFile = new File(tempPath);
                    File targetFile = new File(path);
                    tempFile.renameTo(targetFile);
                    notifySuccess(url, path);
                } else {
                    notifyFailure(url, null);
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtils.error(e);
                    }
                }
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        LogUtils.error(e);
                    }
                }
            }
            return path;
        }
    }

    /**
     * A byte such as 0x0A becomes "0a", because values under 0x10 get a leading zero, so the 16
     * digest bytes always give 32 lowercase hex characters.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Called once per download with the success flag, the URL and the final path, which is null on
     * failure.
     */
    public interface DownloadListener {

        void onDownloadResult(boolean success, String url, String path);
    }


}
