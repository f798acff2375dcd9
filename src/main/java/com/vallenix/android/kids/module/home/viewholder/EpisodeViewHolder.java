/*
 * Renders one episode row in the home list on top of FeedViewHolder's image, title and two
 * subtitle views, adding a status badge and a play icon. bind binds either a bare row, for
 * episodes without an inner episode, or a full row. The full row's click, depending on play
 * status, shows a toast, opens the waiting screen or routes to the live or replay video page.
 * updateStatus, formatStartTime, trackEpisodeClick and the click handler all branch on the same
 * play status value.
 */
package com.vallenix.android.kids.module.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.easemob.helpdeskdemo.R;
import com.vallenix.android.kids.module.episode.WaitEpisodeActivity;
import com.vallenix.android.kids.module.home.data.Episode;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StatisticsManager;

public class EpisodeViewHolder extends FeedViewHolder {
    public EpisodeViewHolder(View itemView) {
        super(itemView);
    }

    @BindView(2131755598)
    TextView feedStatus;
    @BindView(2131755597)
    View episodePlay;

    /**
     * position and fromPage are used only by the click statistics.
     */
    public void bind(Episode episode, int position, boolean fromPage) {
        // Without keEpisode the row shows only title and cover and has no click action.
        // Placeholder episodes from HomeViewModel have none.
        if(episode.getKeEpisode()==null){
            updateStatus(episode);
            feedSubTitleRight.setCompoundDrawables(null, null, null, null);
            setContent(episode.getTitle(), "", null, episode.getCoverUrl());
            itemView.setOnClickListener(null);
            return;
        }
        updateStatus(episode);
        // time is non-null only for status 0, so only not-started episodes get the leading
        // drawable and a start time.
        String time = formatStartTime(episode);
        if (!TextUtils.isEmpty(time)) {
            Drawable drawable = itemView.getResources().getDrawable(2130837905);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
            // intrinsic size first or nothing would show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            feedSubTitleRight.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Cleared explicitly because recycled rows may still carry the drawable from an
            // earlier binding.
            feedSubTitleRight.setCompoundDrawables(null, null, null, null);
        }
        // The left subtitle is the teacher's name, or empty when the inner episode has no teacher;
        // the right subtitle is the start time or null.
        setContent(episode.getTitle(),
                episode.getKeEpisode().getTeacher() != null? episode.getKeEpisode().getTeacher().getName():"",
                time, episode.getCoverUrl());
        itemView.setOnClickListener(v -> {
            // Checked again at click time because the listener reads the episode later, when its
            // inner episode may have been replaced through the setter.
            if(episode.getKeEpisode()==null){
                return;
            }
            // Tracked before the status checks, so clicks that only show a toast or open the
            // waiting screen are counted too.
            trackEpisodeClick(episode, position, fromPage);
            Context context = itemView.getContext();
            // Statuses 2 and 4 only show a toast and navigate nowhere.
            if (episode.getKeEpisode().getPlayStatus() == 2 || episode.getKeEpisode().getPlayStatus() == 4) {
                ToastUtils.showShort("回看视频准备中，请稍后");
                return;
            }
            // Status 0 opens WaitEpisodeActivity with the whole episode as a Parcelable extra,
            // keyed by this class's name.
            if (episode.getKeEpisode().getPlayStatus() == 0) {
                Intent intent = new Intent(context, WaitEpisodeActivity.class);
                intent.putExtra(Episode.class.getName(), episode);
                context.startActivity(intent);
                return;
            }
            // Status 1 is live; every other status here, for example 3, takes the offline path.
            boolean isLive = episode.getKeEpisode().getPlayStatus() == 1;
            int lectureId = episode.getLectureId();
            long episodeId = episode.getEpisodeId();
            // For example, lectureId 12 and episodeId 345 give "/kids/shaoer/video/live/12/345"
            // when live and "/kids/shaoer/video/offline/12/345" otherwise.
            String url = isLive
                    ? String.format("/kids/%s/video/live/%s/%s", "shaoer", lectureId, episodeId)
                    : String.format("/kids/%s/video/offline/%s/%s", "shaoer", lectureId, episodeId);

            RouteRequest.Builder builder = new RouteRequest.Builder()
                    .setUrl(url)
                    .setAnimations(R.anim.activity_in, android.R.anim.fade_out)
                    .addParam("favoriteEnable", false)
                    .addParam("downloadEnable", false);
            // The description image is passed only when present, so the target page gets no key
            // rather than an empty value.
            if (!TextUtils.isEmpty(episode.getDescPicUrl())){
                builder.addParam("episodeDescImgUrl", episode.getDescPicUrl());
            }
            if (isLive) {
                Router.getInstance().navigate(context, builder.setRequestCode(14843).build());
            } else {
                Router.getInstance().navigate(context, builder.build());
            }
        });
    }

    private void updateStatus(Episode episode) {
        // The play icon is hidden first and shown again only for live and replay states, because
        // recycled rows may still show it.
        episodePlay.setVisibility(View.GONE);
        if(episode.getKeEpisode()==null){
            // INVISIBLE rather than GONE keeps the badge's space, so placeholder rows keep the
            // same layout.
            feedStatus.setVisibility(View.INVISIBLE);
        }else {
            feedStatus.setVisibility(View.VISIBLE);
            // The cast requires the badge background to be a LevelListDrawable; the level picks
            // its look: 1 for live, 3 for not started, 2 otherwise.
            LevelListDrawable background = (LevelListDrawable) feedStatus.getBackground();
            switch (episode.getKeEpisode().getPlayStatus()) {
                case 1:
                    feedStatus.setText("直播中");
                    background.setLevel(1);
                    episodePlay.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    feedStatus.setText("未开始");
                    background.setLevel(3);
                    break;
                // default covers every status except 0 and 1, including 2 and 4, which the click
                // handler treats as not ready.
                default:
                    background.setLevel(2);
                    feedStatus.setText("回看");
                    episodePlay.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * Returns null for any status but 0. Status 0 formats the start time in milliseconds as
     * unpadded day, hour and minute fields in the default locale and time zone.
     */
    private String formatStartTime(Episode episode) {
        if(episode.getKeEpisode().getPlayStatus() != 0){
            return null;
        }
        return TimeUtils.millis2String(episode.getKeEpisode().getStartTime(),
                new SimpleDateFormat("d日H时m分", Locale.getDefault()));
    }

    /**
     * Maps status to the same three labels as updateStatus and picks one of two event names by
     * fromPage; position is logged as given.
     */
    private void trackEpisodeClick(Episode episode, int position, boolean fromPage){
        String status = episode.getKeEpisode().getPlayStatus() == 0 ? "未开始"
                : episode.getKeEpisode().getPlayStatus()==1?"直播中":"回看";
        String eventName = fromPage? "点击首页直播列表":"点击列表下公开课";
        StatisticsManager.getInstance().logEvent(itemView.getContext(),
                eventName,
                StatisticsManager.buildParams(
                        "直播状态", status,
                        "位置", position,
                        "课程名称", episode.getKeEpisode().getName()
                )
        );
    }
}
