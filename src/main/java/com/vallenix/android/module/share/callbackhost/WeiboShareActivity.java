/*
 * Hosts a Weibo share. onCreate installs the SDK with the app key and registers a WbShareHandler;
 * given a ShareInfo in the intent, it builds a text message with an optional image and shares it.
 * The Weibo result arrives through onNewIntent, where handleResultIntent calls onShareSuccess,
 * onShareCancel or onShareFail, and the activity then finishes. Each callback forwards to the
 * listener held by WeiboShare and deletes any image copied for the share, which localImagePath
 * tracks.
 */
package com.vallenix.android.module.share.callbackhost;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.share.ShareInfo;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import unnamed.FileUtils;
import unnamed.ImageCacheManager;
import unnamed.StreamUtils;
import unnamed.WeiboShare;

/**
 * 处理微博分享回调
 */
public class WeiboShareActivity extends BaseActivity implements WbShareCallback {

    /**
     * Registered in onCreate before any share; onNewIntent needs it to decode the result intent.
     */
    private WbShareHandler shareHelper;
    private String localImagePath;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is installed before the handler is created and registered, and both happen
        // before the share call.
        WbSdk.install(this, new AuthInfo(this, WeiboShare.getAppKey(), "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,follow_app_official_microblog,"));
        shareHelper = new WbShareHandler(this);
        shareHelper.register();

        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra(ShareInfo.class.getName());
        // Missing share data is reported to the registered listener as a failure before the
        // activity closes.
        if (shareInfo == null) {
            onShareFail();
            finish();
            return;
        }

        shareContent(shareInfo);
    }

    private void shareContent(ShareInfo shareInfo) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        // The text object and the image object both get the same actionUrl, title and description
        // through fillMediaObject.
        fillMediaObject(shareInfo, textObject);
        // The text falls back to title and jump URL joined with no separator, so "Lesson 1" and
        // "u" give "Lesson 1u".
        if (TextUtils.isEmpty(shareInfo.getText())) {
            textObject.text = shareInfo.getTitle() + shareInfo.getJumpUrl();
        } else {
            textObject.text = shareInfo.getText();
        }
        weiboMessage.textObject = textObject;

        // The full image is preferred; the thumbnail is used only when the image URL is empty.
        String imageUrl = TextUtils.isEmpty(shareInfo.getImageUrl()) ? shareInfo.getThumbUrl() : shareInfo.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageObject imageObject = new ImageObject();
            // downloadImageToLocal returns the same string for a local path, a Downloads copy for
            // an http URL, or null when copying fails.
            imageObject.imagePath = downloadImageToLocal(imageUrl);
            // Only a path that differs from the input, meaning a copy, is kept for deletion. A
            // null result also differs from the input and is stored as null, which
            // deleteLocalImage ignores.
            localImagePath = imageUrl.equals(imageObject.imagePath) ? null : imageObject.imagePath;
            fillMediaObject(shareInfo, imageObject);
            weiboMessage.imageObject = imageObject;
        }
        shareHelper.share(weiboMessage, false);
    }

    private void fillMediaObject(ShareInfo shareInfo, BaseMediaObject mediaObject) {
        mediaObject.actionUrl = shareInfo.getJumpUrl();
        if (!TextUtils.isEmpty(shareInfo.getText())) {
            mediaObject.description = shareInfo.getText();
        } else {
            // The description fallback puts a space between title and URL, so "Lesson 1" and "u"
            // give "Lesson 1 u".
            mediaObject.description = shareInfo.getTitle() + " " + shareInfo.getJumpUrl();
        }
        mediaObject.title = shareInfo.getTitle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result intent is decoded into one of the callbacks before finish; the callbacks
        // themselves do not finish the activity.
        shareHelper.handleResultIntent(intent, this);
        finish();
    }

    @Override
    public void onShareSuccess() {
        // Forwarding is skipped when no listener is registered, but the local copy is still
        // removed.
        WbShareCallback listener = WeiboShare.takeListener(true);
        if (listener != null) {
            listener.onShareSuccess();
        }

        deleteLocalImage();
    }

    @Override
    public void onShareCancel() {
        WbShareCallback listener = WeiboShare.takeListener(true);
        if (listener != null) {
            listener.onShareCancel();
        }

        deleteLocalImage();
    }

    @Override
    public void onShareFail() {
        WbShareCallback listener = WeiboShare.takeListener(true);
        if (listener != null) {
            listener.onShareFail();
        }

        deleteLocalImage();
    }

    /**
     * An empty input gives null. Strings not starting with http pass through as local paths. http
     * URLs are copied from the image file cache into Downloads under a millisecond-timestamp name.
     */
    private String downloadImageToLocal(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        if (!imageUrl.startsWith("http")) {
            return imageUrl;
        }

        try{
            File cacheFile = ImageCacheManager.getInstance().getFileCache().getFile(imageUrl);
            File localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    String.valueOf(System.currentTimeMillis()));

            FileInputStream in = new FileInputStream(cacheFile);
            FileOutputStream out = null;
            // The finally block closes both streams whether or not the copy succeeds; an exception
            // still reaches the outer catch and yields null.
            try {
                out = new FileOutputStream(localFile);
                StreamUtils.copy(in, out);
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }

            return localFile.getAbsolutePath();
        }catch (Exception ignore){

        }

        return null;
    }

    /**
     * Does nothing when no copy was made, so a caller's own local file is never removed.
     */
    private void deleteLocalImage(){
        if (!TextUtils.isEmpty(localImagePath)) {
            FileUtils.delete(new File(localImagePath));
        }
    }
}
