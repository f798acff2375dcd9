/*
 * Retrofit declaration of the word endpoints as RxJava Observables of BaseRsp: a paged word list
 * for one type, the type list, and a form-encoded POST that uploads a voice score with its media
 * URL and returns a WordScoreResult.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.module.kids.word.data.Word;
import com.vallenix.module.kids.word.data.WordScoreResult;
import com.vallenix.module.kids.word.data.WordType;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WordApi {
    @GET("shaoer/v1/material/word/list")
    Observable<BaseRsp<List<Word>>> getWords(@Query("typeId") int typeId, @Query("start") int start, @Query("len") int len);

    @GET("shaoer/v1/material/word/typelist")
    Observable<BaseRsp<List<WordType>>> getWordTypes();

    /**
     * With encoded = true, Retrofit does not percent-encode mediaUrl again, so the value must
     * already be form-encoded.
     */
    @FormUrlEncoded
    @POST("shaoer/v1/material/voice/upload")
    Observable<BaseRsp<WordScoreResult>> uploadWordScore(@Field("id") int id, @Field("voiceType") int voiceType, @Field("score") float score, @Field(encoded = true, value = "mediaUrl") String mediaUrl);
}
