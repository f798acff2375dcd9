/*
 * Retrofit declaration of the song endpoints, each returning an RxJava Observable of a BaseRsp
 * wrapper: the type list, a paged song list for one type, and one song's details.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.module.kids.song.data.SongInfo;
import com.vallenix.module.kids.song.data.SongSummary;
import com.vallenix.module.kids.song.data.SongType;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SongApi {
    @GET("shaoer/v1/material/song/typelist")
    Observable<BaseRsp<List<SongType>>> getSongTypes();

    /**
     * start and len page the list. getSongs below calls the same path with the same query
     * parameters.
     */
    @GET("shaoer/v1/material/song/list")
    Observable<BaseRsp<List<SongSummary>>> getSongList(@Query("typeId") int typeId, @Query("start") int start, @Query("len") int len);

    @GET("shaoer/v1/material/song/list")
    Observable<BaseRsp<List<SongSummary>>> getSongs(@Query("typeId") int typeId, @Query("start") int start, @Query("len") int len);

    @GET("shaoer/v1/material/song/info")
    Observable<BaseRsp<SongInfo>> getSongDetail(@Query("songId") int songId);
}
