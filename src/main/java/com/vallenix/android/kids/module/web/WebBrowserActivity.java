/*
 * Hosts a routed in-app browser: request parameters (title, url, status-bar colour resource,
 * text-colour flag) style the status and title bars, then a WebView is set up with JavaScript, DOM
 * storage and zoom, and the url is loaded. Each navigation is offered to Router first, a loading
 * dialog follows page start and finish, and JavaScript alert, confirm and prompt appear as native
 * dialogs. Bridges are registered under the names gSpeechEvaluator, appShare and
 * expertCourseHandler. Callbacks on the SpeechEvaluator and ShareImageHelper singletons either
 * push results back into the page or open a share dialog, and they are released in onDestroy. A
 * file input on the page opens an image picker, whose result comes back through onActivityResult.
 */
package com.vallenix.android.kids.module.web;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.activity.KidsActivity;
import com.xs.BaseSingEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ArrayUtils;
import unnamed.FileDownloader;
import unnamed.JsEvaluateBridge;
import unnamed.JsShareBridge;
import unnamed.JsTestBridge;
import unnamed.PageTracker;
import unnamed.Router;
import unnamed.ShareImageHelper;
import unnamed.SpeechEvaluator;

@Route("/browser")
public class WebBrowserActivity extends KidsActivity {

    @BindView(R.id.title_bar)
    protected BackAndFinishBar titleBar;
    @BindView(R.id.web_view)
    protected WebView webView;
    @RequestParam
    protected String title;
    @RequestParam
    protected String url;
    /**
     * A colour resource id; 0 or less means none was passed, and white (text_white) is then used
     * for both the status bar and the title background.
     */
    @RequestParam
    protected int statusBarBgColorId;
    /**
     * Defaults to true, which gives dark title text and the dark back icon; false switches to
     * white text and icon and calls releaseStatusBar instead of initStatusBar.
     */
    @RequestParam
    protected boolean statusBarTxtBlack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (statusBarTxtBlack) {
            initStatusBar();
        }
        else {
            releaseStatusBar();
        }

        applyStatusBarColor();
        applyTitleBarStyle();

        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        }
        String rightTxt = getString(R.string.close);
        titleBar.setRightText(rightTxt);
        // The right-hand "close" text finishes the activity at once, whereas back first walks the
        // page history.
        titleBar.getRightView().setOnClickListener(v -> finish());

        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);

        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check for greater than
        // 16; turning it off lets page audio start without a tap.
        if (Build.VERSION.SDK_INT > 16) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Only the URL is handed to FileDownloader; the user agent, disposition, mime type and
        // length are not used.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            FileDownloader.getInstance().download(getApplicationContext(), downloadUrl);
        });
        // Both helpers register JavaScript interfaces. They must run before loadUrl, because
        // WebView only exposes added interfaces to pages loaded after they are registered.
        initSpeechEngine();
        initShareBridge();

        webView.addJavascriptInterface(new JsTestBridge(), "expertCourseHandler");
        
        // With an empty url nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            PageTracker.track(this, url);
            // Hooks for subclasses. loadUrl returns before the page loads, so onAfterLoadUrl runs
            // while loading is still in progress.
            onBeforeLoadUrl();
            webView.loadUrl(url);
            onAfterLoadUrl();
        }
    }

    /**
     * Example: statusBarBgColorId 0 with statusBarTxtBlack true gives a white title background,
     * black title text and ic_back; a positive id with false gives that colour, white text and
     * ic_back_white.
     */
    private void applyTitleBarStyle() {
        int bgColor = statusBarBgColorId > 0 ? getResources().getColor(statusBarBgColorId) :
                getResources().getColor(R.color.text_white);
        int txtColorId = statusBarTxtBlack ? R.color.text_black : R.color.text_white;
        int txtColor = getResources().getColor(txtColorId);
        int iconId = statusBarTxtBlack ? R.drawable.ic_back : R.drawable.ic_back_white;
        ((TextView) titleBar.getTitleView()).setTextColor(txtColor);
        titleBar.findViewById(R.id.title).setBackgroundColor(bgColor);
        titleBar.setLeftIconDrawable(getResources().getDrawable(iconId));
        titleBar.setRightTextColor(txtColorId);
    }

    /**
     * 优先使用外部传入的状态栏颜色，未传入时为白色
     */
    @Override
    protected int getStatusBarColorId() {
        return statusBarBgColorId > 0 ? statusBarBgColorId : R.color.text_white;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.module_web_main;
    }

    /**
     * Sends page file choosers to an image picker and shows JavaScript alert, confirm and prompt
     * as native AlertDialogs; the remaining overrides just defer to super.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept in the activity until onActivityResult answers it; returning
            // true tells WebView that the app will invoke it.
            multiFileCallback = filePathCallback;
            startImageChooser();
            return true;
        }

        private void startImageChooser() {
            // The filter is fixed to openable images whatever the page's input asks for;
            // REQUEST_CODE ties the result back to onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setTitle("对话框")
                    .setMessage(message)
                    .setPositiveButton("确定", null);
            // Swallows every key, including back; with setCancelable(false), the button is the
            // only way to close the dialog.
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, final String url, String message, final JsResult result) {
            // Every way out settles the JsResult. OK confirms, the neutral "取消" button cancels,
            // and the cancel listener cancels if the dialog is cancelled by other means. The key
            // listener blocks back.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setTitle("对话框")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNeutralButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            localBuilder.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setTitle("对话框").setMessage(message);
            // A single-line field, pre-filled with the page's default value; OK returns its edited
            // text to the script.
            final EditText input = new EditText(view.getContext());
            input.setSingleLine();
            input.setText(defaultValue);
            localBuilder.setView(input)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm(input.getText().toString());
                        }
                    })
                    .setNeutralButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            localBuilder.create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }
    }

    /**
     * An empty subclass whose class serves as the key that PageClient passes to
     * activityHelper.showDialog and dismissDialog.
     */
    public static class LoadingWebPageDialog extends ProgressDialogFragment {}

    /* package */ class PageClient extends WebViewClient {

        private PageClient() {
        }

        /**
         * The loading dialog opens on each page start and is closed by class in onPageFinished.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            activityHelper.showDialog(LoadingWebPageDialog.class);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activityHelper.dismissDialog(LoadingWebPageDialog.class);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Delegates to the activity so that subclasses can change routing by overriding
            // shouldOverrideUrl.
            return WebBrowserActivity.this.shouldOverrideUrl(view, url);
        }
    }

    /**
     * True when Router opened the URL itself, which stops the WebView from navigating; false lets
     * the WebView load it.
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        if (Router.getInstance().open(asBaseActivity(), url)) {
            return true;
        }
        return false;
    }

    protected void onBeforeLoadUrl() {
    }

    protected void onAfterLoadUrl() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择了文件返回 或者 取消选择文件返回（单图或多图）
        if (requestCode == REQUEST_CODE && (singleFileCallback != null || multiFileCallback != null)) {
            // uri is set only for an OK result that carries data; a cancelled pick passes null,
            // which tells WebView no file was chosen.
            Uri uri = null;
            // 单图选择了文件返回
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
            // The Uri[] callback takes priority; the single-Uri path is used only when no multi
            // callback is waiting.
            if (multiFileCallback != null) {
                // 多图选择了文件返回
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (singleFileCallback != null) {
                // 设置返回文件 --- 单图
                singleFileCallback.onReceiveValue(uri);
                // Each callback is answered once and then cleared, so a later result cannot reach
                // a callback that was already used.
                singleFileCallback = null;
            }
        }
    }

    /**
     * Builds the array for the page. It is null on cancel or without data; otherwise it takes one
     * entry per ClipData item, and a non-null data string replaces that list with a one-element
     * array. Example: two picked images with ClipData and no data string give a two-element array.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != REQUEST_CODE || multiFileCallback == null) {
            return;
        }
        Uri[] results = null;
        // 选择了文件返回
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        // 设置返回文件 --- 多图
        multiFileCallback.onReceiveValue(results);
        multiFileCallback = null;
    }

    /** 5.0(Android L)版本  */
    private ValueCallback<Uri[]> multiFileCallback;
    private ValueCallback<Uri> singleFileCallback;
    /**
     * Request code shared by startImageChooser and onActivityResult; results with any other code
     * are left to super.
     */
    private static final int REQUEST_CODE = 10000;

    @Override
    public void onBackPressed() {
        // Back goes through the WebView history first, and once there is no history left the
        // activity finishes.
        if (!webView.canGoBack()) {
            webView.reload();
            finish();
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.destroy();
        // Both singletons hold anonymous callbacks that reference this activity; releasing the
        // evaluator and clearing the share callback stops them from keeping it alive after
        // destruction.
        SpeechEvaluator.getInstance().release();
        ShareImageHelper.getInstance().setCallback(null);
    }

    /**
     * Connects the SpeechEvaluator singleton to this page: its permission requests go through the
     * runtime permission flow, and its events are forwarded to page functions as javascript: URLs.
     */
    private void initSpeechEngine() {
        SpeechEvaluator.getInstance().setPermissionCallback(new SpeechEvaluator.PermissionCallback() {
            @Override
            public void onPermissionsRequired(List<String> permissions) {
                // Before API 23 there is no runtime check, so granted stays true and retry runs at
                // once. On newer versions only the missing permissions are requested with code
                // 100, and the retry waits for onRequestPermissionsResult. Example: of [A, B] with
                // A already granted, only [B] is requested.
                List<String> unauthorizedPermissions = new ArrayList<>();
                boolean granted = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String permission: permissions) {
                        if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                            unauthorizedPermissions.add(permission);
                        }
                    }
                    if(unauthorizedPermissions.size()>0){
                        granted = false;
                        requestPermissions(unauthorizedPermissions.toArray(new String[unauthorizedPermissions.size()]), 100);
                    }
                }
                if (granted) {
                    SpeechEvaluator.getInstance().retry();
                }
            }
        });
        SpeechEvaluator.getInstance().setResultListener(new BaseSingEngine.ResultListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onEnd(int code, String message) {

            }

            @Override
            public void onResult(final JSONObject result) {
                // Observing Observable.just(1) on the main thread moves the WebView call onto the
                // UI thread, since WebView has to be used from that thread and these callbacks
                // come from the evaluator.
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(t -> {
                            String result2 = result == null ? "{}" : result.toString();
                            if (webView != null) {
                                // 转义后再放入 JS 单引号字符串
                                String escaped = result2.replace("\\", "\\\\").replace("'", "\\'");
                                webView.loadUrl(String.format("javascript:gSpeechOnResult('%s')", escaped));
                            }

                        });
            }

            @Override
            public void onUpdateVolume(final int volume) {
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(t -> {
                            if (webView != null) {
                                // The int is formatted as a bare number; for example, a volume of
                                // 42 yields javascript:gSpeechOnVolume(42).
                                webView.loadUrl(String.format("javascript:gSpeechOnVolume(%s)", volume));
                            }

                        });
            }

            @Override
            public void onPlayCompeleted() {

            }

            @Override
            public void onRecordingBuffer(byte[] bytes, int i) {

            }

            @Override
            public void onReady() {
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(t -> {
                            if (webView != null) {
                                webView.loadUrl("javascript:gSpeechOnInited()");
                            }

                        });
            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onFrontVadTimeOut() {

            }

            @Override
            public void onBackVadTimeOut() {

            }

            @Override
            public void onRecordLengthOut() {

            }
        });

        // The page calls into the evaluator through the name gSpeechEvaluator.
        if (webView != null) {
            webView.addJavascriptInterface(new JsEvaluateBridge(), "gSpeechEvaluator");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty result arrays when a permission request is interrupted; in that
        // case nothing is retried and super handles the call.
        if(ArrayUtils.isEmpty(grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        switch (requestCode){
            // Code 100 matches the request made in initSpeechEngine. Example: results [GRANTED,
            // DENIED] show the "unable to evaluate" toast, and no retry follows.
            case 100:
                // Every permission asked for (microphone and storage) must be granted.
                boolean granted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if(granted)
                    SpeechEvaluator.getInstance().retry();
                else
                    Toast.makeText(this, getString(R.string.tips_unable_to_evaluate), Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initShareBridge() {
        // The saved-image callback goes through runOnUiThread before showing the dialog, so it can
        // be invoked from a background thread; onDestroy clears it.
        ShareImageHelper.getInstance().setCallback(new ShareImageHelper.Callback2() {
            @Override
            public void onImageSaved(String imgUrl) {
                runOnUiThread(() -> {
                    showShare(imgUrl);
                });
            }
        });

        // webView is used here without a null check, so this has to run after view binding.
        webView.addJavascriptInterface(new JsShareBridge(), "appShare");
    }

    private void showShare(String imgUrl) {
        ShareInfo info = new ShareInfo();
        info.setImageUrl(imgUrl);
        Bundle bundle = new Bundle();
        // The ShareInfo is stored under its fully qualified class name as the bundle key.
        bundle.putSerializable(ShareInfo.class.getName(), info);
        activityHelper.showDialog(ShareFragment.class, bundle);
    }
}
