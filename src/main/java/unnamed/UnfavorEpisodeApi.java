package unnamed;

/**
 * Removes an episode from the user's favourites, at the same address as EpisodeDeleteRequest, with
 * the business type as a form field.
 */
public class UnfavorEpisodeApi extends FormApi2<FormParams, Boolean> {

    public UnfavorEpisodeApi(String kePrefix, long episodeId, int bizType) {
        super(LiveUrls.deleteFavoriteUrl(kePrefix, episodeId), FavorEpisodeApi.bizTypeForm(bizType));
    }

    @Override
    public Boolean decodeResponse(String response) throws JsonParseException {
        return Boolean.valueOf(response);
    }
}
