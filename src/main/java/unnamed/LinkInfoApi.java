/*
 * Single GET endpoint that returns the lecture link info in a BaseRsp.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.kids.module.profile.LinkInfo;
import com.vallenix.android.retrofit.data.BaseRsp;

import retrofit2.http.GET;

public interface LinkInfoApi {

	@GET("/android/shaoer/v1/lecture/link/info")
	Observable<BaseRsp<LinkInfo>> getLinkInfo();
}
