/*
 * Finds the three views LineDrawDetailActivity declares with BindView under the given root and
 * assigns them to its fields. Utils.findRequiredViewAsType throws if an id is absent or the view
 * has another type. unbind only drops the target reference; the activity's fields keep their
 * views.
 */
package com.vallenix.android.kids.module.linedraw;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import unnamed.R;

import com.vallenix.module.kids.pronunciation.view.KidsVideoPlayerView;


public class LineDrawDetailActivity_ViewBinding<T extends LineDrawDetailActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public LineDrawDetailActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayerView'", KidsVideoPlayerView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backBtn'", ImageView.class);
        target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'shareBtn'", ImageView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
