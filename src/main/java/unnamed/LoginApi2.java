/*
 * Form-encoded phone login endpoints. One requests a verification code for a phone number, and the
 * other logs in with the phone and the code received; both return the user in a BaseRsp.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.retrofit.data.BaseRsp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi2 {

    @FormUrlEncoded
    @POST("users/phone/verification")
    Observable<BaseRsp<User>> requestVerificationCode(
            @Field("phone") String phone,
            @Field("type") String type,
            @Field("info") String info,
            @Field("version") String version);

    @FormUrlEncoded
    @POST("users/quicklogin")
    Observable<BaseRsp<User>> quickLogin(
            @Field("phone") String phone,
            @Field("verification") String verification,
            @Field("persistent") String persistent,
            @Field("app") String app);
}
