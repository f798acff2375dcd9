/*
 * Shares content to WeChat chat or timeline through the WeChat open SDK. init must run first,
 * since it stores the transaction prefix, app id, default thumbnail and debug flag that createApi
 * and the request builders read. shareToSession and shareToTimeline put the caller's handler in
 * one static slot and pass the content to share. share picks an image share when an image URL is
 * present, otherwise a webpage share with a thumbnail; takeEventHandler later hands the handler
 * out. Each share creates and registers a fresh API and sends nothing when WeChat is not
 * installed.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.module.share.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享接口。
 */
public class WeChatShare {
    /** 微信平台分享接口缩略图最大宽度(单位：像素) */
    private static final int WX_THUMB_MAX_WIDTH = 152;
    /** 微信平台分享接口缩略图最大高度(单位：像素) */
    private static final int WX_THUMB_MAX_HEIGHT = 152;
    /** 白色的ARGB颜色值，用于部分Bitmap填充背景 */
    private static final int COLOR_ALPHA = 0xFFFFFFFF;

    /**
     * 应用的前缀
     */
    private static String transactionPrefix;

    /**
     * 微信的appID
     */
    private static String appId;

    /**
     * 回调handler
     */
    private static IWXAPIEventHandler handler;

    /**
     * 默认缩略图的ResId
     */
    private static int defaultThumbResId;

    /** 是否是debug模式 */
    private static boolean debug;

    /**
     * 获取回调的handler。
     *
     * @param clear 是否清除handler
     * @see IWXAPIEventHandler
     */
    public static IWXAPIEventHandler takeEventHandler(boolean clear) {
        // Reads the slot before clearing it, so with clear=true the handler is returned once and
        // later calls get null until the next share stores one.
        IWXAPIEventHandler handler = WeChatShare.handler;
        if (clear) {
            WeChatShare.handler = null;
        }
        return handler;
    }

    /**
     * 分享到微信session。
     *
     * @param shareInfo 分享的内容
     * @param handler 回调handler
     */
    public static void shareToSession(ShareInfo shareInfo, IWXAPIEventHandler handler) {
        // Replaces any earlier handler. The handler is stored even when nothing is sent because
        // WeChat is missing.
        WeChatShare.handler = handler;
        share(shareInfo, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到微信timeline。
     *
     * @param shareInfo 分享的内容
     * @param handler 回调handler
     */
    public static void shareToTimeline(ShareInfo shareInfo, IWXAPIEventHandler handler) {
        WeChatShare.handler = handler;
        share(shareInfo, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Precedence: a non-empty image URL first, then a non-empty thumb URL, and otherwise a webpage
     * share that uses the default thumbnail.
     */
    private static void share(ShareInfo shareInfo, int wxScene) {
        // 图片格式的优先
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            // A non-http image URL is parsed as a URI directly. An http one is replaced by the
            // local file the image cache holds for it, and only that file's path is given to
            // WeChat.
            if (!shareInfo.getImageUrl().startsWith("http")) {
                shareImage(Uri.parse(shareInfo.getImageUrl()),
                        shareInfo.getText(), wxScene);
            } else {
                shareImage(Uri.fromFile(ImageCacheManager.getInstance()
                        .getFileCache().getFile(shareInfo.getImageUrl())),
                        shareInfo.getText(), wxScene);
            }
        } else if (!TextUtils.isEmpty(shareInfo.getThumbUrl())) {
            Bitmap image;
            // Remote thumbs come from the cache's image loader; local ones are loaded by
            // ImageUtils with WX_THUMB_MAX_HEIGHT passed. A null bitmap is swapped for the default
            // thumbnail inside shareWebpage.
            if (shareInfo.getThumbUrl().startsWith("http")) {
                image = ImageCacheManager.getInstance().getImageLoader()
                        .loadBitmap(shareInfo.getThumbUrl());
            } else {
                image = ImageUtils.loadBitmap(shareInfo.getThumbUrl(),
                        WX_THUMB_MAX_HEIGHT);
            }
            shareWebpage(shareInfo.getJumpUrl(), image, shareInfo.getTitle(),
                    shareInfo.getDescription(), wxScene);
        } else {
            shareWebpage(shareInfo.getJumpUrl(), null, shareInfo.getTitle(),
                    shareInfo.getDescription(), wxScene);
        }
    }

    /**
     * 初始化微信接口。
     *
     * @param prefix        prefix
     * @param appId         微信appID
     * @param defaultResId  默认的分享图片
     * @param debug         是否是Debug模式
     */
    public static void init(String prefix, String appId, int defaultResId, boolean debug) {
        // Values are kept in static fields and read by every later createApi call and request, so
        // init must come before any share.
        WeChatShare.transactionPrefix = prefix;
        WeChatShare.appId = appId;
        WeChatShare.defaultThumbResId = defaultResId;
        WeChatShare.debug = debug;
    }

    public static IWXAPI createApi() {
        // A new API object is created and registered with appId on every share, using whatever
        // appId and debug init last set.
        IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getInstance().getContext(), appId, debug);
        // 将应用的appId注册到微信
        api.registerApp(appId);
        return api;
    }

    private static void shareImage(Uri picturePath, String text, int wxScene) {
        IWXAPI api = createApi();
        if (!api.isWXAppInstalled()) {
            return;
        }

        WXImageObject imageObject = new WXImageObject();
        // 设置图片的路径
        imageObject.setImagePath(picturePath.getPath());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the prefix plus the current time in milliseconds; prefix "app" at
        // 1000 ms gives "app1000".
        req.transaction = transactionPrefix + String.valueOf(System.currentTimeMillis());
        // Image shares carry the text only as the description, with no title or thumbnail.
        req.message = buildMessage(null, text, null, imageObject);
        // 检查版本是否支持分享到朋友圈
        if (api.getWXAppSupportAPI() < 553779201 && wxScene == SendMessageToWX.Req.WXSceneTimeline) {
            // When the installed WeChat reports a support level below the threshold, a timeline
            // request goes to a chat instead; other scenes pass through unchanged.
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = wxScene;
        }
        api.sendReq(req);
    }

    private static void shareWebpage(String link, Bitmap bitmap, String title,
                                     String description, int wxScene) {
        IWXAPI api = createApi();
        if (!api.isWXAppInstalled()) {
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = link;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transactionPrefix + String.valueOf(System.currentTimeMillis());
        // A null bitmap is replaced by the default resource. The chosen image gets a white backing
        // from fillBackground and is then scaled by ImageUtils.scaleBitmap within the 152-pixel
        // limits inside buildMessage.
        req.message = buildMessage(title, description,
                fillBackground(bitmap == null ? BitmapFactory.decodeResource(AppContextHolder.getInstance().getContext().getResources(),
                        defaultThumbResId) : bitmap, COLOR_ALPHA), webPage);

        // 检查版本是否支持分享到朋友圈
        if (api.getWXAppSupportAPI() < 553779201 && wxScene == SendMessageToWX.Req.WXSceneTimeline) {
            // Same timeline-to-chat fallback as in shareImage.
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = wxScene;
        }
        api.sendReq(req);
    }

    /**
     * An empty title or description is left unset rather than assigned, and a null thumb leaves
     * the message without a thumbnail.
     */
    private static WXMediaMessage buildMessage(String title, String description,
                                               Bitmap thumb, WXMediaMessage.IMediaObject object) {
        WXMediaMessage message = new WXMediaMessage();
        if (StringUtils2.isNotEmpty(title)) {
            message.title = title;
        }
        if (StringUtils2.isNotEmpty(description)) {
            message.description = description;
        }

        if (thumb != null) {
            message.setThumbImage(ImageUtils.scaleBitmap(thumb, WX_THUMB_MAX_WIDTH,
                    WX_THUMB_MAX_HEIGHT));
        }
        message.mediaObject = object;
        return message;
    }

    /**
     * Draws the original over a solid fill of the given color on a new ARGB_8888 bitmap of the
     * same size, so transparent pixels come out white; a null input is returned as null.
     */
    private static Bitmap fillBackground(Bitmap original, int color) {
        if (original == null) {
            return original;
        }

        Bitmap result = Bitmap.createBitmap(original.getWidth(),
                original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(original, new Matrix(), null);
        return result;
    }
}
