/*
 * Sends an empty form to one episode's favorite-delete URL and reads the reply text as a Boolean,
 * which is true only for "true" in any letter case.
 */
package unnamed;

public class EpisodeDeleteRequest extends FormApi2<FormParams, Boolean> {

    public EpisodeDeleteRequest(String coursePrefix, long episodeId) {
        super(LiveUrls.deleteFavoriteUrl(coursePrefix, episodeId), FormParams.EMPTY);
    }

    @Override
    public Boolean decodeResponse(String response) throws JsonParseException {
        return Boolean.valueOf(response);
    }
}
