/*
 * Waiting screen for a scheduled live episode. It takes the Episode from the intent, shows its
 * cover and counts down once per second to the start time. After that time the button text
 * changes, and a tap routes to the episode's live video page.
 */
package com.vallenix.android.kids.module.episode;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.kids.common.activity.KidsActivity;

import java.util.concurrent.TimeUnit;

import unnamed.RouteRequest;
import unnamed.Router;

public class WaitEpisodeActivity extends KidsActivity {

	@BindView(R.id.cover_image_view)
	ImageView coverImageView;

	@BindView(R.id.episode_play_text_view)
	TextView episodePlayTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is keyed by the Episode class name. Without it or its schedule data there is
		// nothing to show, so the activity closes at once.
		final Episode episode = (Episode) getIntent().getParcelableExtra(Episode.class.getName());
		if (episode == null || episode.getKeEpisode() == null) {
			finish();
			return;
		}
		findViewById(R.id.back_view).setOnClickListener(v -> finish());
		Glide.with(this).load(episode.getDescPicUrl()).into(coverImageView);
		final long startTime = episode.getKeEpisode().getStartTime();
		// Count down once per second until the lesson starts, then allow entering the classroom
		episodePlayTextView.post(new Runnable() {
			@Override
			public void run() {
				// Once the start time has passed, the runnable is not posted again, which ends the
				// countdown.
				if (System.currentTimeMillis() > startTime) {
					episodePlayTextView.setText("进入教室");
					episodePlayTextView.setOnClickListener(v -> openLiveVideo(episode));
				} else {
					// The remaining span is formatted with a precision of four time units.
					String text = "距离开课时间：" + TimeUtils.getFitTimeSpanByNow(startTime, 4);
					episodePlayTextView.setText(text);
					episodePlayTextView.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
				}
			}
		});
	}

	private void openLiveVideo(Episode episode) {
		int courseId = episode.getLectureId();
		long episodeId = episode.getEpisodeId();
		String prefix = "/kids/%s/video/live/%s/%s";
		// With lecture id 12 and episode id 345, the URL is /kids/shaoer/video/live/12/345.
		String urlFormat = String.format(prefix, "shaoer", courseId, episodeId);
		RouteRequest.Builder builder = new RouteRequest.Builder()
				.setUrl(urlFormat)
				.addParam("episodeDescImgUrl", episode.getDescPicUrl())
				.addParam("favoriteEnable", false)
				.addParam("downloadEnable", false);
		Router.getInstance().navigate(this, builder.build());
	}

	@Override
	protected int getLayoutResId() {
		return 2130968883;
	}

}
