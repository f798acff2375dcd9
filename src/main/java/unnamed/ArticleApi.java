/*
 * Retrofit endpoints for article feeds: the list of feed types, a hot list of count articles, and
 * a channel list chosen by article type and issueTime. Each reply is wrapped in BaseRsp and
 * delivered as an RxJava Observable.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.kids.module.feed.FeedType;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ArticleApi {
    @GET("article/kid/articletype")
    Observable<BaseRsp<List<FeedType>>> getFeedTypes();

    @GET("article/kid/hot_list")
    Observable<BaseRsp<List<Article>>> getHotArticles(@Query("num") int count);

    @GET("article/kid/channel_list")
    Observable<BaseRsp<List<Article>>> getChannelArticles(@Query("articleType") int articleType, @Query("issueTime") long issueTime, @Query("num") int count);
}
