/*
 * Calls the lecture's agreementurl endpoint and decodes the JSON reply as a single string value
 * with the shared Gson instance.
 */
package unnamed;

public class LectureAgreementRequest extends SingleApi<FormParams.EmptyFormParams, String> {

    @Override
    public String decodeResponse(String s) throws JsonParseException {
        return decodeAgreement(s);
    }

    public LectureAgreementRequest(String host, long lectureId) {
        super(LectureUrls.agreementUrl(host, lectureId), FormParams.EMPTY);
    }

    public String decodeAgreement(String s) throws JsonParseException {
        return JsonUtils.getGson().fromJson(s, String.class);
    }
}
