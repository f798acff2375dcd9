package unnamed;

import com.vallenix.android.module.kids.pay.ShowInviteCode;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The invite code of a kids lecture's purchase, on the kids API host.
 */
public interface PayApi {

    /** Whether the buy screen asks for an invite code, and the note shown with it. */
    @GET("shaoer/v1/lectures/{lectureId}/invitecode")
    Observable<BaseRsp<ShowInviteCode>> getShowInviteCode(@Path("lectureId") long lectureId);

    /** Whether the code is valid for the lecture. */
    @GET("shaoer/v1/lectures/{lectureId}/invitecode/check")
    Observable<BaseRsp<Boolean>> checkInviteCode(@Path("lectureId") long lectureId, @Query("code") String code);
}
