package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one replay chunk or keynote file to a path. download() returns 1 when the file was
 * fetched, 2 when it was already on disk, 3 when it failed or was cancelled; an HTTP error status
 * throws HttpStatusException. Bytes go to a ".tmp" file that is renamed on completion.
 */
public class ChunkDownloader {

    public interface ProgressListener {
        /**
         * delta: bytes since the previous call; downloaded: bytes so far; total: the file's length
         * (-1 when unknown).
         */
        void onChunkProgress(long delta, long downloaded, long total);
    }

    private final String url;
    private final String path;
    private final ProgressListener listener;
    private volatile boolean cancelled = false;
    private volatile Call call;

    public ChunkDownloader(String url, String path) {
        this(url, path, null);
    }

    public ChunkDownloader(String url, String path, ProgressListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    public int download() throws Exception {
        File target = new File(path);
        if (target.exists()) {
            return 2;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(path + ".tmp");
        call = NetworkClient.getInstance().getClient().newCall(new Request.Builder().url(url).get().build());
        Response response = call.execute();
        try {
            if (!response.isSuccessful()) {
                throw new HttpStatusException(response.code(), response);
            }
            long total = response.body().contentLength();
            long downloaded = 0;
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    downloaded += read;
                    if (listener != null) {
                        listener.onChunkProgress(read, downloaded, total);
                    }
                }
            } finally {
                out.close();
            }
            if (cancelled || (total >= 0 && downloaded != total)) {
                temp.delete();
                return 3;
            }
            return temp.renameTo(target) ? 1 : 3;
        } finally {
            response.close();
        }
    }

    public void cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }
}
