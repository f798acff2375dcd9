/*
 * Builds the on-disk layout for downloaded episodes:
 * <storage>/episode_download/<coursePrefix>/<episodeId>/<version>/<type>_<chunkId>, with keynotes
 * in a keynote folder beside the chunks. Methods that reach the episode or version level throw
 * FileException when storage is unavailable. scanSize and latestVersion read those folders back.
 */
package unnamed;

import java.io.File;
import java.util.regex.Pattern;

public class EpisodePaths {

    public static String cmdChunkPath(long episodeId, int replayVersion, String coursePrefix, int chunkId) throws FileException {
        return buildChunkPath(episodeId, replayVersion, coursePrefix, chunkId, "cmd");
    }

    public static String chunkPath(long episodeId, int replayVersion, String coursePrefix, int chunkId, String mediaType) throws FileException {
        return buildChunkPath(episodeId, replayVersion, coursePrefix, chunkId, mediaType);
    }

    public static String buildChunkPath(long episodeId, int replayVersion, String coursePrefix, int chunkId, String mediaType) throws FileException {
        // Example: episode 42, version 3, prefix "math", type "cmd", chunk 7 gives
        // ".../episode_download/math/42/3/cmd_7".
        return String.format("%s/%s_%d", versionDir(episodeId, replayVersion, coursePrefix), mediaType, chunkId);
    }

    public static String courseDir(String coursePrefix) {
        return String.format("%s/%s", baseDir(), coursePrefix);
    }

    /**
     * baseDir and courseDir do not check storage availability; only episodeDir and versionDir do.
     */
    public static String baseDir() {
        return String.format("%s/episode_download", NetworkState.getInstance().getStoragePath());
    }

    public static String versionDir(long episodeId, int version, String coursePrefix) throws FileException {
        if (!NetworkState.getInstance().isStorageAvailable()) {
            // storage is not available
            throw new FileException();
        }
        return courseDir(coursePrefix) + "/" + episodeId + "/" + version;
    }

    public static String episodeDir(long episodeId, String coursePrefix) throws FileException {
        if (!NetworkState.getInstance().isStorageAvailable()) {
            // storage is not available
            throw new FileException();
        }
        return courseDir(coursePrefix) + "/" + episodeId;
    }

    public static String keynoteDir(long episodeId, int replayVersion, String coursePrefix) throws FileException {
        return String.format("%s/keynote", versionDir(episodeId, replayVersion, coursePrefix));
    }

    /**
     * Sums the lengths of the version folder's direct entries only, without descending into
     * subfolders such as keynote. A missing path, or one that is not a directory, gives 0.
     */
    public static long scanSize(long episodeId, int replayVersion, String coursePrefix) throws FileException {
        long size = 0;
        File dir = new File(versionDir(episodeId, replayVersion, coursePrefix));
        if (!dir.exists() || !dir.isDirectory()) {
            return size;
        }
        File[] children = dir.listFiles();
        for (File child : children) {
            size += child.length();
        }
        LogUtils.logDebug("EpisodeChunkManager", String.format("Scan end. size:%d", size));
        return size;
    }

    /**
     * Only the first entry listFiles returns is checked, and that order is unspecified. If that
     * entry is a directory with an all-digit name, its number is the result. A missing or empty
     * folder, any other first entry, or unavailable storage gives 1.
     */
    public static int latestVersion(long episodeId, String coursePrefix) {
        try {
            String dir = EpisodePaths.episodeDir(episodeId, coursePrefix);
            File path = new File(dir);
            if (!path.exists()) {
                return 1;
            }
            File[] items = path.listFiles();
            if (ArrayUtils.isEmpty(items)) {
                return 1;
            } else if (items[0].isDirectory() &&
                    Pattern.compile("[0-9]*").matcher(items[0].getName()).matches()) {
                return Integer.valueOf(items[0].getName());
            }
        } catch (FileException e) {
            LogUtils.logException(e);
        }
        return 1;
    }
}
