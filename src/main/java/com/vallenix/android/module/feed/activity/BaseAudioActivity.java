/*
 * Base for screens that show a floating player for the article currently held by the shared
 * AudioPlayerManager. A listener is registered in onCreate and removed in onDestroy. It keeps the
 * player view and the subclass's article list in step with playback events, and onResume rebuilds
 * the view from the manager's current article. Vertical swipes anywhere in the window collapse or
 * expand the player, and every event still goes on to normal dispatch. Subclasses supply the
 * container that holds the view and may set adapter to get their list refreshed.
 */
package com.vallenix.android.module.feed.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.view.AudioView;

import java.util.List;

import unnamed.ArticleListAdapter;
import unnamed.AudioPlayerManager;
import unnamed.UiUtils;

public abstract class BaseAudioActivity extends BaseActivity {

    protected AudioView audioView;
    protected AudioPlayerManager.PlaybackListener playListener;

    /**
     * 20dp is converted to pixels once, when the class is initialised. A vertical move must exceed
     * this to count as a swipe.
     */
    private static final int swipeThreshold = UiUtils.dpToPx(20);
    /**
     * Start point of the current gesture, recorded on ACTION_DOWN and read on ACTION_UP.
     */
    private int downX, downY;
    protected ArticleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPlayListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shouldShowAudio()) {
            refreshAudioView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the shared manager from calling into this destroyed screen.
        AudioPlayerManager.getInstance().removeListener(playListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                int disX = (int) (ev.getX() - downX);
                int disY = (int) (ev.getY() - downY);
                // A gesture counts only if it is more vertical than horizontal and longer than the
                // threshold. For example, down at (100,100) and up at (110,160) gives disX 10 and
                // disY 60; if 60 exceeds the pixel threshold, this is a downward swipe and the
                // player collapses.
                if (Math.abs(disY) <= Math.abs(disX) ||
                        Math.abs(disY) <= swipeThreshold) {
                    break;
                }

                // Screen y grows downward, so a positive disY means the finger moved down.
                if (disY > 0) {
                    collapseAudio();
                } else {
                    expandAudio();
                }
                break;
            default:
                break;
        }

        // Every event is passed on, so swipes do not block taps or scrolling in the content.
        return super.dispatchTouchEvent(ev);
    }

    private void registerPlayListener() {
        playListener = new AudioPlayerManager.PlaybackListener() {

            @Override
            public void onStarted() {
                if (audioView != null) {
                    audioView.setPlaying(true);
                }
                refreshAdapter();
            }

            @Override
            public void onPaused() {
                if (audioView != null) {
                    audioView.setPlaying(false);
                }
                refreshAdapter();
            }

            @Override
            public void onStopped() {
                // Stopping removes the player view entirely. A later refreshAudioView call
                // recreates it if the manager still holds an article.
                if (audioView != null) {
                    getAudioContainer().removeView(audioView);
                    audioView = null;
                }
                refreshAdapter();
            }

            @Override
            public void onProgress(int millis) {
                if (audioView != null) {
                    // Rebinding the manager's article on each tick keeps the progress shown in the
                    // view up to date.
                    audioView.bindArticle(AudioPlayerManager.getInstance().getArticle());
                }
            }

            // Swaps the playing article into the list and redraws it, so rows reflect the new play
            // state. Does nothing until a subclass assigns adapter.
            private void refreshAdapter() {
                if (adapter != null) {
                    replaceWithPlaying(adapter.getItems());
                    adapter.notifyDataSetChanged();
                }
            }
        };

        AudioPlayerManager.getInstance().addListener(playListener);
    }

    private void collapseAudio() {
        if (null != audioView) {
            audioView.collapse();
        }
    }

    private void expandAudio() {
        if (null != audioView) {
            audioView.expand();
        }
    }

    /**
     * With no current article, the view is removed and cleared. Otherwise the view is created on
     * first need and bound to that article.
     */
    protected void refreshAudioView() {
        if (AudioPlayerManager.getInstance().getArticle() == null) {
            if (audioView != null) {
                getAudioContainer().removeView(audioView);
                audioView = null;
            }
            return;
        }
        if (audioView == null) {
            audioView = AudioView.attachTo(getAudioContainer());
        }
        audioView.bindArticle(AudioPlayerManager.getInstance().getArticle());
    }

    /**
     * Replaces only the first matching item, in place, with the manager's own article instance, so
     * rows read its playback state. The same list that was passed in is returned.
     */
    protected List<Article> replaceWithPlaying(List<Article> items) {
        // 替换当前数据
        for (int i = 0; i < items.size(); i++) {
            if (AudioPlayerManager.getInstance().isCurrentArticle(items.get(i))) {
                items.set(i, AudioPlayerManager.getInstance().getArticle());
                break;
            }
        }
        return items;
    }


    protected abstract RelativeLayout getAudioContainer();

    /**
     * Subclasses return false to skip the player refresh in onResume.
     */
    protected boolean shouldShowAudio() {
        return true;
    }

}
