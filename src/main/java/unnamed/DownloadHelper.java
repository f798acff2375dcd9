/*
 * Entry points for episode downloads. queryDownload looks up the current user's download record
 * through an ormlite DAO, and download hands an episode to DownloadService with a start-service
 * intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.service.DownloadService;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class DownloadHelper {

    private static volatile DownloadHelper instance;

    private DownloadHelper() {

    }

    /**
     * Double-checked locking; the volatile field ensures a second thread sees a fully built
     * instance.
     */
    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Matches uid, episodeId and course_set together and returns the first row. A query failure or
     * account error is logged and yields null, the same as when no row matches.
     */
    public static EpisodeDownloadBean queryDownload(RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao, long episodeId, String coursePrefix) {
        try {
            int uid = NetworkUtils2.getInstance().getUid();
            Where<EpisodeDownloadBean, Integer> where = dao.queryBuilder().where().eq("uid", uid).and()
                    .eq("episodeId", episodeId).and().eq("course_set", coursePrefix);
            return where.queryForFirst();
        } catch (SQLException e) {
            LogUtils.logException(e);
        } catch (AccountException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Only packs the "download" command, the episode, the course prefix and the force_not_wifi
     * flag under string keys that DownloadService must read back; the download itself happens in
     * the service.
     */
    public void download(Episode episodeDetail, String coursePrefix, boolean forceNotWifi) {
        Context context = AppContextHolder.getInstance().getContext();
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("command", "download");
        intent.putExtra("episode_detail", episodeDetail);
        intent.putExtra("course_set", coursePrefix);
        intent.putExtra("force_not_wifi", forceNotWifi);
        context.startService(intent);
    }
}
