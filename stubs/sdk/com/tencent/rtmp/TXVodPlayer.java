// Stand-in for the Tencent VOD player SDK's com.tencent.rtmp.TXVodPlayer (no registry serves the
// SDK). It decodes and shows nothing. A started play reports, on the main thread, the events a
// real player sends when a stream opens (prepared, begin, first frame) and one progress event
// with the current position; the duration is unknown here and reported as 0.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    private static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private int renderMode;
    private ITXVodPlayListener listener;
    private String url;
    private int playCount;
    private boolean playing;
    private int positionMs;
    private float rate = 1.0f;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl) {
        url = playUrl;
        playing = true;
        positionMs = 0;
        final int started = ++playCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A later startPlay or stopPlay supersedes these events.
                if (started != playCount) {
                    return;
                }
                report(PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
                report(PLAY_EVT_PLAY_BEGIN, new Bundle());
                report(PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                reportProgress();
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        playCount++;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) {
            playing = true;
        }
    }

    /**
     * @param time position in seconds
     */
    public void seek(int time) {
        positionMs = Math.max(0, time) * 1000;
        if (url != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportProgress();
                }
            });
        }
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    private void reportProgress() {
        Bundle param = new Bundle();
        param.putInt("EVT_PLAY_PROGRESS_MS", positionMs);
        param.putInt("EVT_PLAY_DURATION_MS", 0);
        param.putInt("EVT_PLAYABLE_DURATION_MS", 0);
        report(PLAY_EVT_PLAY_PROGRESS, param);
    }

    private void report(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }
}
