/*
 * Single GET endpoint that returns the user's statistic report in a BaseRsp.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.kids.app.data.UserStatistic;
import com.vallenix.android.retrofit.data.BaseRsp;

import retrofit2.http.GET;

public interface UserStatisticApi {

	@GET("/android/shaoer/v1/user/statistic/report")
	Observable<BaseRsp<UserStatistic>> getUserStatistic();
}
