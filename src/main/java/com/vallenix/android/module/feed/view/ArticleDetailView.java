/*
 * Shows an article page in a WebView, with a like button under it. load sets up the WebView and
 * installs clients that set hasLoadError for failures of the main page or titles that look like
 * error pages. When the page finishes without an error, or a usable title arrives, it schedules a
 * read report after a delay. reportRead runs at most once per view instance and sends the
 * "article.action.read" local broadcast only if no error was flagged by then. bindLike toggles the
 * like state in place on the given ArticleInfo and redraws the button.
 */
package com.vallenix.android.module.feed.view;

import unnamed.R;



import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.feed.api.FeedInfoApi;

import unnamed.Analytics;
import unnamed.ArticleUrls;
import unnamed.FileDownloader;
import unnamed.PageTracker;
import unnamed.StringUtils2;

@SuppressWarnings("WeakerAccess")
public class ArticleDetailView extends FbLinearLayout {
    @BindView(R.id.feed_detail_webview)
    WebView webView;

    @BindView(R.id.feed_like_container)
    ViewGroup likeContainer;

    @BindView(R.id.feed_detail_like_img)
    ImageView likeImgView;

    @BindView(R.id.feed_detail_like_num)
    TextView likeNumView;

    /**
     * Read when the delayed report runs, so an error flagged before then, within the 500 ms after
     * scheduling, still stops the broadcast.
     */
    private boolean hasLoadError = false;
    private Handler handler;
    private Runnable markReadTask;
    /**
     * Never reset, not even by load, so a second load on the same view does not report again.
     */
    private boolean readReported = false;

    public ArticleDetailView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        View view = inflater.inflate(R.layout.feed_view_article_detail, this);
        ButterKnife.bind(this, view);
    }

    public void load(String articleId, String url, ArticleDetailCallback callback) {
        // The handler is created only here, so scheduleReport cannot run before load; the
        // no-argument Handler uses the looper of the thread that calls load.
        handler = new Handler();
        hasLoadError = false;
        // Captures this load's articleId and callback, so the delayed report always refers to the
        // article being loaded.
        markReadTask = () -> reportRead(articleId, callback);

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of web contents follows the app's debug setting.
            WebView.setWebContentsDebuggingEnabled(FbAppConfig.getInstance().isDebug());
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure sub-resources instead of
            // blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT > 16) {
            // 设置视频播放不需要手势点击播放
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Links that the WebView treats as downloads go to FileDownloader with this view's context
        // instead of being shown.
        webView.setDownloadListener((url1, userAgent, contentDisposition, mimetype, contentLength)
                -> FileDownloader.getInstance().download(getContext(), url1));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (callback != null) {
                    callback.onPageStarted();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a failure of the page's own URL counts; for example, a failed image on the
                // page leaves hasLoadError false.
                if (view.getUrl().equals(failingUrl)) {
                    hasLoadError = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The same main-page check for the request-based overload, applied only on API 23
                // and above.
                if (Build.VERSION.SDK_INT >= 23 &&  view.getUrl().equals(request.getUrl().toString())) {
                    hasLoadError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error statuses count only when they are for the main page URL, and only on
                // API 21 and above.
                if (Build.VERSION.SDK_INT >= 21 && view.getUrl().equals(request.getUrl().toString())) {
                    hasLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // onPageFinished can also fire after a failed load, so a report is scheduled only
                // when no error was flagged.
                if (!hasLoadError) {
                    scheduleReport();
                }
            }

            // The parameter named handler hides the field; cancel stops the load that hit the SSL
            // error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Example: the title "Error 404" sets hasLoadError and is not forwarded, while
                // "Daily Notes" goes to the callback and schedules the report.
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    hasLoadError = true;
                } else if (!StringUtils2.isEmpty(title)) {
                    if (callback != null) {
                        callback.onTitleReceived(title);
                    }
                    scheduleReport();
                }
            }
        });
        // When no URL is given, the detail URL is built from the article id.
        if (StringUtils2.isEmpty(url)) {
            url = ArticleUrls.detailUrl(articleId);
        }
        final String targetUrl;
        // Example: "a.html" becomes "a.html?deviceType=2", and "a.html?x=1" becomes
        // "a.html?x=1&deviceType=2".
        if (url.contains("?")) {
            targetUrl = url + "&deviceType=2";
        } else {
            targetUrl = url + "?deviceType=2";
        }
        PageTracker.track(getContext(), targetUrl);
        webView.loadUrl(targetUrl);
    }

    /**
     * synchronized together with readReported keeps this to one run. onReadReport fires even after
     * an error, while onReadReported fires only after the broadcast has been sent.
     */
    private synchronized void reportRead(String articleId, ArticleDetailCallback callback) {
        if (readReported) {
            return;
        }
        readReported = true;

        if (callback != null) {
            callback.onReadReport();
        }
        if (!hasLoadError) {
            Intent intent = new Intent("article.action.read");
            intent.putExtra("article.id", articleId);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            if (callback != null) {
                callback.onReadReported();
            }
        }
    }

    private void scheduleReport() {
        // Removing before posting delays the report by 500 ms from the latest trigger, so a title
        // and a page-finished event close together cause a single report.
        handler.removeCallbacks(markReadTask);
        handler.postDelayed(markReadTask, 500);
    }

    /**
     * articleInfo is changed in place by clicks, so the caller sees the new like flag and count
     * without a return value.
     */
    public void bindLike(FeedInfoApi.ArticleInfo articleInfo, ArticleDetailCallback callback) {
        likeContainer.setOnClickListener(v -> {
            if (articleInfo == null) {
                return;
            }
            // The tag holds the like state written by refreshLike, which bindLike calls before any
            // click can happen.
            if ((Boolean) likeImgView.getTag()) {
                articleInfo.like = false;
                articleInfo.likeNum--;
                // Keeps the count from going negative: for example 0 becomes -1 and is then
                // clamped back to 0.
                articleInfo.likeNum = Math.max(articleInfo.likeNum, 0);
                if (callback != null) {
                    callback.onUnliked();
                }
            } else {
                articleInfo.like = true;
                articleInfo.likeNum++;

                if (callback != null) {
                    callback.onLiked();
                }

                Analytics.getInstance().logEvent("article-like", "", "");
            }
            refreshLike(articleInfo);
        });
        refreshLike(articleInfo);
    }

    /**
     * Writes the like state into the tag so the next click reads it; the like container becomes
     * visible only here.
     */
    private void refreshLike(FeedInfoApi.ArticleInfo articleInfo) {
        likeContainer.setSelected(articleInfo.like);
        likeImgView.setImageResource(articleInfo.like ? R.drawable.feed_like
                : R.drawable.feed_unlike);
        likeNumView.setTextColor(articleInfo.like ? getResources().getColor(R.color.feed_like_text)
                : getResources().getColor(R.color.feed_unlike_text));
        likeNumView.setText(articleInfo.likeNum + "");
        likeImgView.setTag(articleInfo.like);
        likeContainer.setVisibility(VISIBLE);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Events from load and bindLike: onPageStarted on each page start, onTitleReceived for each
     * title that passes the error check, onReadReport once, and onReadReported once if no error
     * was flagged.
     */
    public interface ArticleDetailCallback {
        void onPageStarted();

        void onTitleReceived(String title);

        void onLiked();

        void onUnliked();

        void onReadReport();

        void onReadReported();
    }
}
