package unnamed;

import com.vallenix.android.network.exception.ApiException;

/**
 * A GET JSON call about an episode whose failure can also be handled as an ApiException: every
 * failure reaches onFailed(NetworkException) first and then onFailed(ApiException).
 */
public abstract class EpisodeJsonApi<Result> extends JsonApi<FormParams, Result> {

    protected EpisodeJsonApi(String url) {
        super(url, FormParams.EMPTY);
    }

    @Override
    protected void onFailed(NetworkException ex) {
        super.onFailed(ex);
        onFailed(ex instanceof ApiException ? (ApiException) ex : new ApiException(ex));
    }

    protected void onFailed(ApiException error) {
    }
}
