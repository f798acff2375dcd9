package unnamed;

import com.vallenix.android.common.exception.NoSdcardException;

/**
 * Where a downloaded replay's files are kept (EpisodePaths' version directory).
 */
public class ReplayFileUtils {

    /**
     * @throws NoSdcardException when no storage is available
     */
    public static String getReplayDir(long episodeId, int replayVersion, String kePrefix) {
        try {
            return EpisodePaths.versionDir(episodeId, replayVersion, kePrefix);
        } catch (FileException e) {
            throw new NoSdcardException();
        }
    }
}
