package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.kids.module.episode.WaitEpisodeActivity;
import com.vallenix.android.kids.module.home.data.Episode;

/**
 * Opens an episode by its play status, as the home feed's episode rows do: not started (0) waits
 * for the class, live (1) enters the room, a replay still being prepared (2, 4) only says so, and
 * any other status plays the recording.
 */
public class EpisodeLauncher {

    public static void launch(Activity activity, Episode episode) {
        if (episode.getKeEpisode() == null) {
            return;
        }
        int playStatus = episode.getKeEpisode().getPlayStatus();
        if (playStatus == 2 || playStatus == 4) {
            ToastUtils.showShort("回看视频准备中，请稍后");
            return;
        }
        if (playStatus == 0) {
            Intent intent = new Intent(activity, WaitEpisodeActivity.class);
            intent.putExtra(Episode.class.getName(), episode);
            activity.startActivity(intent);
            return;
        }
        boolean isLive = playStatus == 1;
        String url = String.format(isLive ? "/kids/%s/video/live/%s/%s" : "/kids/%s/video/offline/%s/%s",
                "shaoer", episode.getLectureId(), episode.getEpisodeId());
        RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(url)
                .addParam("favoriteEnable", false)
                .addParam("downloadEnable", false);
        if (!TextUtils.isEmpty(episode.getDescPicUrl())) {
            builder.addParam("episodeDescImgUrl", episode.getDescPicUrl());
        }
        Router.getInstance().navigate(activity, builder.build());
    }
}
