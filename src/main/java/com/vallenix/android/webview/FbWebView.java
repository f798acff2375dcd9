/*
 * Configures a WebView subclass for interactive pages: every constructor runs the same setup,
 * which turns on JavaScript, DOM storage and the database, fits wide pages to the screen, blocks
 * zoom and lets media start without a tap. It installs its own WebViewClientImpl and
 * WebChromeClientImpl, and the public setters pass listeners and helpers through to those two
 * objects, so callers never touch the clients directly. Scroll changes are relayed to one optional
 * ScrollListener.
 */
package com.vallenix.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.Callback;
import unnamed.VideoFullScreenUtil;
import unnamed.WebChromeClientImpl;
import unnamed.WebViewClientImpl;

public class FbWebView extends WebView {

    public FbWebView(Context context) {
        super(context);
        initWebView();
    }

    public FbWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public FbWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private WebViewClientImpl webViewClient;
    private WebChromeClientImpl webChromeClient;

    /**
     * Runs from each constructor, so the client fields are set before any setter below can be
     * called; replacing a client later with setWebViewClient or setWebChromeClient would leave
     * these setters configuring the old object instead of the active one.
     */
    private void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setMediaPlaybackRequiresUserGesture(false);

        webViewClient = new WebViewClientImpl(getContext());
        setWebViewClient(webViewClient);

        webChromeClient = new WebChromeClientImpl();
        setWebChromeClient(webChromeClient);
    }

    public void setOnPageLoadingListener(WebViewClientImpl.PageLoadingListener listener) {
        if (webViewClient != null) {
            webViewClient.setPageLoadingListener(listener);
        }
    }

    public void setOpenUrlCallback(Callback<String, Boolean> openUrlCallback) {
        if (webViewClient != null) {
            webViewClient.setOpenUrlCallback(openUrlCallback);
        }
    }

    public void setWebViewVideoFullScreenUtil(VideoFullScreenUtil videoFullScreenUtil) {
        if (webChromeClient != null) {
            webChromeClient.setVideoFullScreenUtil(videoFullScreenUtil);
        }
    }

    private ScrollListener scrollListener;

    /**
     * An overload, not an override, of the platform method of this name, because it takes a
     * ScrollListener; only one listener is kept and null clears it.
     */
    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    public interface ScrollListener {

        void onScrollChanged(View who, int left, int top, int oldLeft, int oldTop);
    }



}
