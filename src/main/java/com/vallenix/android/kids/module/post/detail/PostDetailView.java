/*
 * Fills a bound title, time and vertical container from an ArticleInfoVO, turning each content
 * item into an HTML web view, an image loaded through Glide, an audio view or a wrapped video
 * view, chosen by the item's type code. Audio and video views are added to two lists as they are
 * created, and pauseAll and releaseAll walk those lists. When any of those media views starts
 * playing, its listener pauses every tracked view and then reports to the PostPlayListener. Video
 * full-screen changes are forwarded to the OnFullScreenListener with the view that raised them.
 * Both outer listeners are read at event time, so they may be set before or after setArticleInfo.
 */
package com.vallenix.android.kids.module.post.detail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.data.ArticleInfoItem;
import com.vallenix.android.kids.module.post.data.ArticleInfoVO;
import com.vallenix.kids.common.player.LessonAudioView;
import com.vallenix.kids.common.player.LessonVideoView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.ArticleTimeFormatter;
import unnamed.UiUtils;

/**
 * Renders an article: title, formatted time, then one child view per item in a vertical container.
 * It tracks every audio and video view it creates, so pauseAll and releaseAll can reach them all.
 */
public class PostDetailView extends FbFrameLayout {
    @BindView(2131756163)
    TextView detailTitle;
    @BindView(2131756180)
    TextView detailTime;
    @BindView(2131756204)
    LinearLayout container;

    /**
     * Read each time an audio or video view reports playback; while null, nobody is told.
     */
    private PostPlayListener postPlayListener;
    private OnFullScreenListener fullScreenListener;
    /**
     * One listener shared by every audio view; it is built in initView before any audio view can
     * exist, so createAudioView never attaches null.
     */
    private LessonAudioView.PlayListener audioListener;
    /**
     * Filled only by createAudioView and createVideoView and never emptied here, so pauseAll and
     * releaseAll reach every media view created since construction.
     */
    private List<LessonAudioView> audioViews = new ArrayList<>();
    private List<LessonVideoView> videoViews = new ArrayList<>();

    public PostDetailView(Context context) {
        super(context);
        initView(context);
    }

    public PostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this view; binding must happen before
        // setArticleInfo, which writes to detailTitle, detailTime and container.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.kids_view_post_detail, this));
        initAudioListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initAudioListener() {
        audioListener = new LessonAudioView.PlayListener() {
            @Override
            public void onPlay(String url) {
                pauseAll();

                if (postPlayListener != null) {
                    postPlayListener.onPlayStopped();
                }
            }
        };
    }

    /**
     * Each video view gets its own listener so full-screen events can pass that exact view on to
     * fullScreenListener.
     */
    private LessonVideoView.VideoListener createVideoListener(LessonVideoView videoView) {
        return new LessonVideoView.VideoListener() {
            @Override
            public void onPlay(String url) {
                pauseAll();

                if (postPlayListener != null) {
                    postPlayListener.onPlayStopped();
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onEnterFullScreen() {
                if (fullScreenListener != null) {
                    fullScreenListener.onEnterFullScreen(videoView);
                }
            }

            @Override
            public void onExitFullScreen() {
                if (fullScreenListener != null) {
                    fullScreenListener.onExitFullScreen(videoView);
                }
            }
        };
    }

    /**
     * A null article leaves the view unchanged. Each call appends new item views to container and
     * new media views to the tracking lists; nothing already added is removed.
     */
    public void setArticleInfo(ArticleInfoVO articleInfo) {
        if (articleInfo == null) {
            return;
        }

        detailTitle.setText(articleInfo.getTitle());
        detailTime.setText(ArticleTimeFormatter.formatRelative(articleInfo.getCreateTime()));

        renderArticleItems(articleInfo);
    }

    private void renderArticleItems(ArticleInfoVO articleInfo) {
        List<ArticleInfoItem> infoItems = articleInfo.getInfoItems();
        if (infoItems == null) {
            return;
        }
        // -1 matches no item type, so the first item's gap depends only on its own type.
        int lastType = -1;
        for (ArticleInfoItem infoItem : infoItems) {
            final int type = infoItem.getType();
            String content = infoItem.getContent();
            View view = null;
            // Types 1 to 4 give HTML, image, audio and video views; any other type leaves view
            // null, so nothing is added but lastType still moves on.
            switch (type) {
                case 1: // html
                    view = createWebView(content);
                    break;
                case 2: // image
                    final ImageView imageView = createImageView();
                    // The image view is added empty and gets its height and picture later, when
                    // Glide delivers the drawable.
                    Glide.with(this)
                            .load(content)
                            .into(new SimpleTarget<Drawable>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource,
                                                            @Nullable Transition<? super Drawable> transition) {
                                    if (resource == null) {
                                        return;
                                    }

                                    final int resourceWidth = resource.getIntrinsicWidth();
                                    final int resourceHeight = resource.getIntrinsicHeight();
                                    // Height keeps the image's aspect ratio at this view's current
                                    // width: an 800x600 image in a 1080 px wide view gets 1080 *
                                    // 600 / 800 = 810 px. The product is taken before the integer
                                    // division, so rounding happens once.
                                    imageView.getLayoutParams().height =
                                            PostDetailView.this.getWidth() * resourceHeight / resourceWidth;
                                    // Bitmaps larger than 4096 px are scaled down before display
                                    if (resourceWidth > 4096 || resourceHeight > 4096) {
                                        // Only BitmapDrawables are scaled; a large drawable of any
                                        // other kind falls through to setImageDrawable unchanged.
                                        // If scaling throws, the return leaves the image view
                                        // without a picture.
                                        if (resource instanceof BitmapDrawable) {
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            try {
                                                bitmap = ImageUtils.scaleBitmap(bitmap, 4096, 4096);
                                                imageView.setImageBitmap(bitmap);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return;
                                        }
                                    }
                                    imageView.setImageDrawable(resource);
                                }
                            });
                    view = imageView;
                    break;
                case 3: // voice
                    LessonAudioView audioView = createAudioView();
                    audioView.setAudioUrl(content);
                    audioView.prepare();
                    view = audioView;
                    break;
                case 4: // video
                    // The video view is wrapped in a LinearLayout 202 dp tall with -10 dp side
                    // margins, so the wrapper reaches 10 dp past the container on each side; the
                    // wrapper, not the video view, gets the top margin below.
                    final LessonVideoView videoView = createVideoView();
                    videoView.setVideoUrl(content);
                    videoView.setCover(infoItem.getCover());
                    // Without a cover URL the first frame is loaded instead, posted 20 ms later
                    // rather than called at once.
                    if (TextUtils.isEmpty(infoItem.getCover())) {
                        postDelayed(() -> videoView.loadFirstFrame(), 20L);
                    }
                    LinearLayout wrapView = new LinearLayout(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ConvertUtils.dp2px(202f));
                    params.setMargins(ConvertUtils.dp2px(-10f), 0, ConvertUtils.dp2px(-10f), 0);
                    wrapView.setLayoutParams(params);
                    wrapView.addView(videoView);
                    view = wrapView;
                    break;
                default:
                    break;
            }

            if (view != null) {
                // Items next to html content get a smaller gap
                boolean smallGap = lastType == 1 || type == 1;
                int topMargin = smallGap ? UiUtils.dpToPx(15) : UiUtils.dpToPx(25);
                ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = topMargin;
                container.addView(view);
            }

            lastType = type;
        }
    }

    private WebView createWebView(String html) {
        WebView webView = new WebView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full container width, height from content.
        webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        webView.loadData(html, "text/html; charset=UTF-8", null);
        return webView;
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return imageView;
    }

    private LessonAudioView createAudioView() {
        LessonAudioView audioView = new LessonAudioView(getContext());
        audioView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        audioView.setPlayListener(audioListener);
        // Registering here is what lets pauseAll and releaseAll reach this view.
        audioViews.add(audioView);
        return audioView;
    }

    private LessonVideoView createVideoView() {
        LessonVideoView videoView = new LessonVideoView(getContext());
        videoView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        videoView.setFullScreenBtnVisible(true);
        videoView.setVideoListener(createVideoListener(videoView));
        videoViews.add(videoView);
        return videoView;
    }

    /**
     * Pauses audio views first, then video views; reached both from outside and from every media
     * view's onPlay.
     */
    public void pauseAll() {
        for (LessonAudioView audioView : audioViews) {
            audioView.pause();
        }
        for (LessonVideoView videoView : videoViews) {
            videoView.pause();
        }
    }

    /**
     * Releases every tracked view but leaves it in the lists and in the layout.
     */
    public void releaseAll() {
        for (LessonAudioView audioView : audioViews) {
            audioView.release();
        }
        for (LessonVideoView videoView : videoViews) {
            videoView.release();
        }
    }

    public void setPostPlayListener(PostPlayListener postPlayListener) {
        this.postPlayListener = postPlayListener;
    }

    public void setOnFullScreenListener(OnFullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Told after a media view starts playback and every tracked view has been paused.
     */
    public interface PostPlayListener {
        void onPlayStopped();
    }

    /**
     * Receives the LessonVideoView that entered or left full screen, not its wrapper.
     */
    public interface OnFullScreenListener {
        void onEnterFullScreen(LessonVideoView videoView);

        void onExitFullScreen(LessonVideoView videoView);
    }
}
