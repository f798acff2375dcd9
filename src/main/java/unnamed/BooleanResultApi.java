package unnamed;

public class BooleanResultApi extends FormApi2 {
    public BooleanResultApi(String url) {
        super(LoginUrls.updateAvatarNameUrl(url), FormParams.EMPTY);
    }

    @Override
    public Object decodeResponse(String content) throws ApiDecodeException {
        return parse(content);
    }

    public Boolean parse(String content) throws ApiDecodeException {
        // Boolean.valueOf yields true only for "true" in any case; any other body, including null,
        // gives false.
        return Boolean.valueOf(content);
    }
}
