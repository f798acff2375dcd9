/*
 * Sends an empty form to the lecture episode favorite URL and turns the reply into a Boolean that
 * is true only for the text "true", ignoring case.
 */
package unnamed;

public class LectureEpisodeFavoriteRequest extends FormApi2<FormParams, Boolean> {

    public LectureEpisodeFavoriteRequest(String coursePrefix, long lectureId, long episodeId) {
        super(LiveUrls.lectureEpisodeFavoriteUrl(coursePrefix, lectureId, episodeId), FormParams.EMPTY);
    }

    @Override
    public Boolean decodeResponse(String response) throws JsonParseException {
        return Boolean.valueOf(response);
    }
}
