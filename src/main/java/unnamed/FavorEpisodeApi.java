package unnamed;

/**
 * Adds an episode to the user's favourites, at the same address as LectureEpisodeFavoriteRequest,
 * with the business type as a form field.
 */
public class FavorEpisodeApi extends FormApi2<FormParams, Boolean> {

    public FavorEpisodeApi(String kePrefix, long lectureId, long episodeId, int bizType) {
        super(LiveUrls.lectureEpisodeFavoriteUrl(kePrefix, lectureId, episodeId), bizTypeForm(bizType));
    }

    static FormParams bizTypeForm(int bizType) {
        FormParams form = new FormParams();
        form.add("biz_type", bizType);
        return form;
    }

    @Override
    public Boolean decodeResponse(String response) throws JsonParseException {
        return Boolean.valueOf(response);
    }
}
