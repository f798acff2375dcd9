package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.module.kids.book.bookspeak.BookReportVO;
import com.vallenix.module.kids.book.bookspeak.UploadResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Read-aloud requests of the picture books: each scored line goes up, the book's report comes
 * back. Built against the session's base URL, like BookServiceHolder.
 */
public class BookApi {

    private static BookApi instance;

    public static synchronized BookApi getInstance() {
        if (instance == null) {
            instance = new BookApi();
        }
        return instance;
    }

    private BookApi() {
    }

    private Service service() {
        return RetrofitManager.getInstance().getService(UserSession.getInstance().getBaseUrl(), Service.class);
    }

    /**
     * One read line: type 1 is a picture-book reading, score the engine's overall score, voiceUrl
     * where the engine keeps the recording, captionEn and idx the line read.
     */
    public Observable<BaseRsp<UploadResult>> uploadVoice(int bookId, int type, float score, String voiceUrl,
                                                         String captionEn, int idx) {
        return service().uploadVoice(bookId, type, score, voiceUrl == null ? "" : voiceUrl, captionEn, idx);
    }

    public Observable<BaseRsp<BookReportVO>> getBookReport(int bookId) {
        return service().getBookReport(bookId);
    }

    interface Service {
        //上传跟读录音和评分
        @FormUrlEncoded
        @POST("shaoer/v1/material/book/voice/upload")
        Observable<BaseRsp<UploadResult>> uploadVoice(@Field("bookId") int bookId, @Field("type") int type,
                                                      @Field("score") float score, @Field("voiceUrl") String voiceUrl,
                                                      @Field("captionEn") String captionEn, @Field("idx") int idx);

        //绘本跟读成绩单
        @GET("shaoer/v1/material/book/report")
        Observable<BaseRsp<BookReportVO>> getBookReport(@Query("bookId") int bookId);
    }
}
