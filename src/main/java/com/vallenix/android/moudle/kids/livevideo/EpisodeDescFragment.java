/*
 * Shows one episode's title, start time, teacher name and description image inside a tab page.
 * showEpisode can arrive before the views are bound; in that case it only stores the episode and
 * image url, and onContentReady replays them once the content exists. The image is loaded as a
 * bitmap through Glide, and the view's height is then recomputed from the bitmap's aspect ratio.
 */
package com.vallenix.android.moudle.kids.livevideo;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.fragment.FbFragment;

import java.util.Date;

import unnamed.DateFormats;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.StringUtils2;

public class EpisodeDescFragment extends FbFragment {

    @BindView(R.id.kids_video_desc_title)
    TextView titleView;
    @BindView(R.id.kids_video_desc_time)
    TextView timeView;
    @BindView(R.id.kids_video_desc_teacher_name)
    TextView teacherNameView;
    @BindView(R.id.kids_video_desc_img)
    ImageView descView;

    /**
     * Pending data held by showEpisode while the views are unbound. onContentReady reads it back;
     * it stays null if showEpisode was never called early.
     */
    Episode episode;
    String imageUrl;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_video_desc_fragment, container, false);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();

        // Null means no early call was buffered, so nothing is shown until a caller invokes
        // showEpisode directly.
        if (episode != null) {
            showEpisode(episode, imageUrl);
        }
    }

    public void showEpisode(Episode episode, final String imageUrl) {
        // Views are not bound yet: keep the data until the content is ready
        if (timeView == null) {
            this.episode = episode;
            this.imageUrl = imageUrl;
            return;
        }
        titleView.setText(episode.getTitle());
        // getStartTime is passed to Date(long), so it is read as epoch milliseconds; the Chinese
        // suffix marks the time as when the class starts.
        timeView.setText(String.format("%s开课", DateFormats.dateTimeFormat.format(new Date(episode.getStartTime()))));
        // The episode must carry a teacher, since getName is called on it without a check.
        teacherNameView.setText(episode.getTeacher().getName());
        // An empty image url skips loading and leaves the image view unchanged.
        if (!StringUtils2.isEmpty(imageUrl)) {
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // The view's current width is the target width, so this expects the
                            // view to have been laid out already.
                            int descWidth = descView.getWidth();
                            int descHeight = descView.getHeight();
                            // Scale the view height to keep the image's aspect ratio
                            ViewGroup.LayoutParams layoutParams = descView.getLayoutParams();
                            layoutParams.width = descWidth;
                            // Height is scaled by the bitmap's height-to-width ratio. For example,
                            // an 800x400 bitmap in a 1080-pixel-wide view gives 400 / 800 * 1080 =
                            // 540.
                            layoutParams.height = (int) (1.0f * height / width * descWidth);
                            descView.setImageBitmap(bitmap);
                        }
                    });
        }
    }
}
