/*
 * Builds the web-app URLs for article, favorite, like, comment and user-action requests. Every
 * builder except uploadActionUrl starts from getBaseUrl, which uses the ServerOverride host when
 * one is set and otherwise picks the staging or production host by FbAppConfig.isDev(). Ids and
 * counters are inserted with %s, which adds no URL encoding; only searchUrl encodes its input.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

import java.net.URLEncoder;

public class ArticleUrls {

    public static String getBaseUrl(){
        // With the stand-in setting, the pages the WebView loads come from the stand-in too.
        okhttp3.HttpUrl server = ServerOverride.get();
        if (server != null) {
            // Resolving an absolute path replaces whatever path the override URL has, so the base
            // is its scheme and host followed by /android.
            return server.resolve("/android").toString();
        }
        if(FbAppConfig.getInstance().isDev()) {
            return "https://webapp.staging.example/android";
        }else{
            return "https://webapp.service.example/android";
        }
    }

    public static String previewListUrl(long maxUpdateTime, int num){
        // Example: num 20 and maxUpdateTime 0 give base/article/preview/list?num=20. Any nonzero
        // time, such as 1500, appends &updateTime=1500.
        String url = String.format("%s/article/preview/list?num=%s", getBaseUrl(), num);
        if(maxUpdateTime != 0){
            url = String.format("%s&updateTime=%s", url, maxUpdateTime);
        }
        return url;
    }

    public static String searchUrl(String key){
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into +, so the key "a b" becomes searchKey=a+b.
        return String.format("%s/article/search/list?searchKey=%s", getBaseUrl(), URLEncoder.encode(key));
    }

    public static String detailUrl(String id){
        return String.format("%s/article/detail?id=%s", getBaseUrl(), id);
    }

    public static String favoriteUrl(String id){
        return String.format("%s/article/favorite?id=%s", getBaseUrl(), id);
    }

    public static String unfavoriteUrl(String id){
        return String.format("%s/article/unfavorite?id=%s", getBaseUrl(), id);
    }

    public static String batchUnfavoriteUrl(){
        return String.format("%s/article/unfavorite/batch", getBaseUrl());
    }

    public static String likeUrl(String id){
        return String.format("%s/article/like?id=%s", getBaseUrl(), id);
    }

    public static String unlikeUrl(String id){
        return String.format("%s/article/unlike?id=%s", getBaseUrl(), id);
    }

    public static String attrsUrl(String id){
        return String.format("%s/article/attrs?id=%s", getBaseUrl(), id);
    }

    public static String favoriteListUrl(long maxFavoriteTime, int num){
        String url = String.format("%s/article/favorite/list?num=%s", getBaseUrl(), num);
        // Only positive times add favoriteTime; 0 and negative values give the URL with num alone.
        if(maxFavoriteTime > 0){
            url = url + "&favoriteTime=" + maxFavoriteTime;
        }
        return url;
    }

    public static String commentListUrl(String targetId, int targetType, int commentNum, long maxCommentId){
        // maxCommentId is sent as the score parameter, and commentNum sets the page size.
        return String.format("%s/comment/list?targetId=%s&&targetType=%s&&commentNum=%s&&score=%s",
                getBaseUrl(), targetId, targetType, commentNum, maxCommentId);
    }

    public static String addCommentUrl(){
        return String.format("%s/comment/add", getBaseUrl());
    }

    public static String removeCommentUrl(long commentId){
        return String.format("%s/comment/remove?commentId=%s", getBaseUrl(), commentId);
    }

    public static String uploadActionUrl(){
        // Unlike the other builders here, this one ignores ServerOverride and uses fixed hosts.
        // The dev host replaces the production host when isDev() is true, and both end in
        // /android/useraction/upload.
        String url = "https://webapp.service.example";
        if(FbAppConfig.getInstance().isDev()) {
            url = "https://log.staging.example";
        }
        url = String.format("%s/android/useraction/upload", url);
        return url;
    }

}
