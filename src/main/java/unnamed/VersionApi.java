/*
 * GET endpoint that returns VersionInfo directly, without a BaseRsp wrapper.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.kids.app.data.VersionInfo;

import retrofit2.http.GET;

public interface VersionApi {

	@GET("/android/shaoer/versions")
	Observable<VersionInfo> getVersionInfo();
}
