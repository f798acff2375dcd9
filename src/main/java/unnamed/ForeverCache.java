/*
 * Stores strings on disk with no expiry time in an OkHttp DiskLruCache under the network cache
 * directory, keyed by a hash of url and prefix.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.Util;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

//只做字符串缓存.
public class ForeverCache {
    private DiskLruCache diskCache;

    private ForeverCache() {
        String cacheDir = NetworkClient.getInstance().getConfig().getCacheDir() + "/forever_cache" ;
        File directory = new File(cacheDir);
        // Version 1, one value per entry and a limit of 16 * 1024 * 1024 = 16777216 bytes, past
        // which the cache evicts the least recently used entries.
        diskCache = DiskLruCache.create(FileSystem.SYSTEM, directory, 1, 1, 16 * 1024 * 1024);
    }

    /**
     * Double-checked locking, where volatile makes the fully built cache visible to other threads.
     */
    private static volatile ForeverCache instance;
    public static ForeverCache getInstance() {
        if (instance == null) {
            synchronized (ForeverCache.class) {
                if (instance == null) {
                    instance = new ForeverCache();
                }
            }
        }
        return instance;
    }

    public boolean contains(String prefix, String url) {
        try {
            // A snapshot is opened only to test whether the entry exists, and is closed right
            // away.
            DiskLruCache.Snapshot cache = diskCache.get(buildKey(prefix, url));
            Util.closeQuietly(cache);
            return cache != null;
        } catch (IOException e) {
            LogUtils.log(e);
            return false;
        }
    }

    public String get(String prefix, String url) {
        try {
            DiskLruCache.Snapshot cache = diskCache.get(buildKey(prefix, url));
            // A missing entry or value returns null, and so does any IOException.
            if (cache == null || cache.getSource(0) == null) {
                return null;
            }
            Source source = cache.getSource(0);
            try {
                String ret = Okio.buffer(source).readString(Util.UTF_8);
                Util.closeQuietly(source);
                return ret;
            } finally {
                Util.closeQuietly(cache);
            }
        } catch (IOException e) {
            LogUtils.log(e);
            return null;
        }
    }

    public void put(String prefix, String url, String v) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(buildKey(prefix, url));
            // edit returns null while the same key is being edited, and the value is then dropped
            // without a log.
            if (editor == null) {
                return;
            }
            BufferedSink sink = Okio.buffer(editor.newSink(0));
            sink.writeString(v, Util.UTF_8);
            // The sink is closed before commit so that the written bytes are in the entry when it
            // is published.
            sink.close();
            editor.commit();
        } catch (IOException e) {
            LogUtils.log(e);
        }
    }

    private static String buildKey(String prefix, String url) {
        // The key is FileDownloader.md5 of the url followed by the prefix.
        return FileDownloader.md5(url + prefix);
    }
}
