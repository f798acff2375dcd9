/*
 * Extends ApiCallback with onError, which CallbackApi calls with a server error code and message.
 */
package unnamed;

public abstract class ApiCallback2<Result> implements ApiCallback<Result> {
    
    public abstract void onError(
            final int errorCode, final String error);
}
