package unnamed;

public abstract class ErrorTolerantApi extends AbstractApi<ApiForm> {

    public ErrorTolerantApi(String verification) {
        super(LoginUrls.captchaImageUrl(verification), null);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        // Reports every HTTP status error as handled, whatever its code.
        return true;
    }

    @Override
    protected String apiName() {
        return ErrorTolerantApi.class.getSimpleName();
    }
}
