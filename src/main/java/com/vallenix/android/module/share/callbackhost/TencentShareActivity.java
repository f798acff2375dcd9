/*
 * Hosts a QQ share. onCreate reads a ShareInfo from the launching intent, builds the SDK bundle
 * and calls shareToQQ with this activity as the listener. The QQ result comes back through
 * onActivityResult into Tencent.onActivityResultData, which calls one of onComplete, onError or
 * onCancel. Each of those forwards the outcome to the listener held by QqSdkHelper, deletes any
 * image copied for the share, and finishes. localImagePath is the state that links building the
 * bundle to that cleanup.
 */
package com.vallenix.android.module.share.callbackhost;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.share.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import unnamed.FileUtils;
import unnamed.ImageCacheManager;
import unnamed.QqSdkHelper;
import unnamed.StreamUtils;

/**
 * 处理 QQ 分享回调，分享结果转发给已注册的监听器
 */
public class TencentShareActivity extends BaseActivity implements IUiListener {

    /**
     * Created in onCreate only after a ShareInfo is found; it stays null when the activity
     * finishes early.
     */
    private Tencent tencentApi;
    /**
     * Path of the Downloads copy made for this share, or null when nothing was copied;
     * deleteLocalImage reads it.
     */
    private String localImagePath;

    @Override
    protected int getLayoutResId() {
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShareInfo info = (ShareInfo) getIntent().getSerializableExtra(ShareInfo.class.getName());
        // Without share data there is nothing to send, so the activity closes before the SDK
        // instance is created and no listener is told.
        if (info == null) {
            finish();
            return;
        }

        tencentApi = Tencent.createInstance(QqSdkHelper.getAppId(), getApplicationContext());
        Bundle bundle = buildShareBundle(info);
        // This activity is both the launching Activity and the IUiListener, so results arrive at
        // its own callbacks.
        tencentApi.shareToQQ(this, bundle, this);
    }

    private Bundle buildShareBundle(ShareInfo info) {
        Bundle bundle = new Bundle();

        // Local paths come back unchanged, http URLs become a Downloads copy of the cached image,
        // and empty input or a failed copy gives null.
        String imagePath = downloadImageToLocal(info.getImageUrl());
        // Only a downloaded copy is deleted after the share, never the caller's own file.
        localImagePath = TextUtils.equals(imagePath, info.getImageUrl()) ? null : imagePath;

        // A usable image path wins. The thumbnail URL is sent only when that path is empty. When
        // both are empty, no image keys are put and only title, summary and target URL go out.
        if (!TextUtils.isEmpty(imagePath)) {// 本地图片
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", imagePath);
        } else if (!TextUtils.isEmpty(info.getThumbUrl())) { // 网络图片
            bundle.putInt("req_type", 1);
            bundle.putString("imageUrl", info.getThumbUrl());
        }

        bundle.putString("title", info.getTitle());
        bundle.putString("summary", info.getDescription());
        bundle.putString("targetUrl", info.getJumpUrl());

        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is routed to the SDK, which decodes the result and calls back
        // onComplete, onError or onCancel on this activity.
        if(requestCode == 10103){
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onComplete(Object response) {
        // The registered listener may be absent, so it is null-checked before forwarding; cleanup
        // and finish run in every outcome after the listener has been told.
        IUiListener listener = QqSdkHelper.takeListener(true);
        if (listener != null) {
            listener.onComplete(response);
        }

        deleteLocalImage();
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        IUiListener listener = QqSdkHelper.takeListener(true);
        if (listener != null) {
            listener.onError(uiError);
        }

        deleteLocalImage();
        finish();
    }

    @Override
    public void onCancel() {
        IUiListener listener = QqSdkHelper.takeListener(true);
        if (listener != null) {
            listener.onCancel();
        }

        deleteLocalImage();
        finish();
    }

    /**
     * Example: a path such as /sdcard/a.jpg is returned as is, while a URL starting with http is
     * looked up in the image file cache and copied to Downloads.
     */
    private String downloadImageToLocal(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        // Anything not starting with "http" (https included, since it has that prefix) is taken as
        // a local path.
        if (!imageUrl.startsWith("http")) {
            return imageUrl;
        }

        try{
            File cacheFile = ImageCacheManager.getInstance().getFileCache().getFile(imageUrl);
            // Named by the current millisecond timestamp, with no extension.
            File localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    String.valueOf(System.currentTimeMillis()));

            // Opening the cache file throws if the image was never cached, which lands in the
            // catch below and yields null.
            FileInputStream in = new FileInputStream(cacheFile);
            FileOutputStream out;
            try {
                out = new FileOutputStream(localFile);
            } catch (Exception e) {
                // If the output cannot be opened, the input is closed before the exception goes on
                // to the outer catch.
                in.close();
                throw e;
            }
            StreamUtils.copy(in, out);

            return localFile.getAbsolutePath();
        }catch (Exception ignore){

        }

        // On any exception null comes back, so the caller falls back to the thumbnail.
        return null;
    }

    /**
     * Does nothing when no copy was made, so a local file supplied by the caller is left in place.
     */
    private void deleteLocalImage(){
        if (!TextUtils.isEmpty(localImagePath)) {
            FileUtils.delete(new File(localImagePath));
        }
    }
}
