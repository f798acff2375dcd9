/*
 * Form-encoded POST that submits one feedback entry: course id, text, image URLs as one string,
 * contact details, app version and device model. The reply carries no data.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.retrofit.data.BaseRsp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {
	@FormUrlEncoded
	@POST("/android/feedback")
	Observable<BaseRsp<Void>> submitFeedback(
			@Field("courseId") int courseId,
			@Field("content") String content,
			@Field("images") String imageUrls,
			@Field("contact") String contactData,
			@Field("version") String appVersion,
			@Field("deviceInfo") String deviceModel);
}
