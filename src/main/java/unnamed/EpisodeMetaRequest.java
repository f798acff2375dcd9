/*
 * Downloads an episode's meta file and decodes it with EngineUtils.parse, tagging the result with
 * the episode id and with a string form of the raw bytes.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.engine.BaseEngine;
import com.vallenix.android.module.video.engine.EngineUtils;

import java.io.IOException;

import okhttp3.Response;

public class EpisodeMetaRequest extends BaseApi<FormParams, EpisodeMeta> {

    private long episodeId;

    public EpisodeMetaRequest(long id, String url) {
        super(url, FormParams.EMPTY);
        episodeId = id;
    }

    @Override
    protected EpisodeMeta decodeResponse(Response response)
            throws JsonParseException, ServerException {
        return parseMeta(response);
    }

    /**
     * The body bytes are read once and used twice: converted to text for setOriginalMeta and
     * parsed into the EpisodeMeta. An IOException while reading falls through to a
     * JsonParseException, so callers see a single failure type.
     */
    protected EpisodeMeta parseMeta(Response response) throws JsonParseException {
        try {
            new BaseEngine();
            byte[] data = response.body().bytes();
            String orignalMeta = ByteUtils.convertToString(data, 2);
            EpisodeMeta meta = EngineUtils.parse(data, data.length);
            meta.setId(episodeId);
            meta.setOriginalMeta(orignalMeta);
            return meta;
        } catch (IOException e) {
            // nothing to do
        }
        throw new JsonParseException();
    }
}
