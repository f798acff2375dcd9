/*
 * Shows a lecture's user agreement in a WebView and returns whether the user ticked the checkbox.
 * onCreate rejects a non-positive lectureId; otherwise it sets up the views and then requests the
 * agreement URL. A loading dialog is shown during the request, and the page-finished callback
 * removes it. When editable, a checkbox and submit area are shown and the web view keeps room for
 * them; submit sends RESULT_OK with the checkbox state under "agreement" and closes the screen.
 */
package com.vallenix.android.module.pay.activity;

import unnamed.R;



import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;

import unnamed.BroadcastConfig;
import unnamed.LectureAgreementRequest;
import unnamed.NetworkException;
import unnamed.UiUtils;

@Route({
        "/{kePrefix}/lecture/{lectureId}/smallclass/agreement",
})
public class PayAgreementActivity extends BaseActivity {

    @PathVariable
    private String kePrefix;

    @PathVariable
    private long lectureId;

    // Defaults to true when no request parameter sets it.
    @RequestParam
    private boolean editable = true;

    @BindView(R.id.title_bar)
    BackAndFinishBar titleBar;

    @BindView(R.id.pay_agreement_edit_area)
    ViewGroup editArea;

    @BindView(R.id.pay_agreement_webview)
    WebView webView;

    @BindView(R.id.pay_agreement_checkbox)
    CheckBox agreementBox;

    @BindView(R.id.pay_agreement_submit)
    View submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setupViews, so an invalid id touches no views and sends no request.
        if (lectureId <= 0) {
            handleIllegalCall();
            return;
        }
        setupViews();
        loadAgreement();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_agreement_activity;
    }

    private void setupViews() {
        titleBar.setTitleText("用户协议");
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sent with RESULT_OK whether or not the box is checked.
                intent.putExtra("agreement", agreementBox.isChecked());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Removes the loading dialog that loadAgreement registered, once the page has
                // loaded.
                activityHelper.unregister(LoadingDataDialog.class);
            }
        });

        if (editable) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            // The 95dp bottom margin leaves room under the web view and is set only when the edit
            // area below is made visible.
            margin.bottomMargin = UiUtils.dpToPx(95);
        }

        editArea.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    private void loadAgreement() {
        activityHelper.register(LoadingDataDialog.class);
        new LectureAgreementRequest(kePrefix, lectureId) {
            @Override
            protected void onSuccess(String result) {
                // The request's result is taken as a URL and loaded straight into the web view.
                showAgreement((String) result);
            }

            protected void showAgreement(String url) {
                webView.loadUrl(url);
            }

            @Override
            public void onFailed(NetworkException e) {
                // On failure the screen shows a network error and closes without calling
                // setResult, so the caller gets RESULT_CANCELED.
                UiUtils.showToast(R.string.network_error);
                finish();
            }
        }.call(asBaseActivity());
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Both broadcast overrides only delegate to BaseActivity.
        return super.getBroadcastConfig();
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
    }
}
