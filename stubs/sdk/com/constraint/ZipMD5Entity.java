// Stand-in for the SingSound speech evaluation SDK's com.constraint.ZipMD5Entity (no registry
// serves the SDK): the MD5 digests of the unzipped on-device model files, kept as one JSON object
// (resource path -> digest) under ZipMD5Manager.SP_SSOUND_SDK in the manager's preferences.
package com.constraint;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xs.ZipMD5Manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZipMD5Entity {

    private static final String[] ENGLISH_RESOURCES = {
            "/eval/bin/eng.snt.pydnn.16bit",
            "/eval/bin/eng.wrd.pydnn.16bit",
            "/eval/bin/eng.pred.pydnn.16bit",
            "/eval/bin/eng.pcha.pydnn.16bit"
    };

    private static final String[] CHINESE_RESOURCES = {
            "/eval/bin/chn.wrd.pydnn.16bit",
            "/eval/bin/chn.snt.pydnn.16bit",
            "/eval/bin/chn.pcha.pydnn.16bit"
    };

    /**
     * True when digests from an earlier run were found.
     */
    public boolean isSaveSuccess;

    private JSONObject digests;

    /**
     * @param md5Value the stored JSON text; empty when nothing was saved yet
     */
    public ZipMD5Entity(String md5Value) {
        digests = new JSONObject();
        if (!TextUtils.isEmpty(md5Value)) {
            try {
                digests = new JSONObject(md5Value);
            } catch (JSONException e) {
                digests = new JSONObject();
            }
        }
        isSaveSuccess = digests.length() > 0;
    }

    /**
     * The model files of a source, as paths inside the unzipped directory, each starting with "/".
     * English models are used for every source but SOURCE_CH; SOURCE_BOTN uses both.
     */
    public static List<String> addResourcePathList(OffLineSourceEnum offLineSource) {
        List<String> paths = new ArrayList<>();
        if (offLineSource == OffLineSourceEnum.SOURCE_CH || offLineSource == OffLineSourceEnum.SOURCE_BOTN) {
            for (String path : CHINESE_RESOURCES) {
                paths.add(path);
            }
        }
        if (offLineSource != OffLineSourceEnum.SOURCE_CH) {
            for (String path : ENGLISH_RESOURCES) {
                paths.add(path);
            }
        }
        return paths;
    }

    public void saveMD5(SharedPreferences preferences, String resourcePath, String md5) {
        try {
            digests.put(resourcePath, md5);
        } catch (JSONException e) {
            return;
        }
        preferences.edit().putString(ZipMD5Manager.SP_SSOUND_SDK, digests.toString()).apply();
        isSaveSuccess = true;
    }

    /**
     * @return the saved digest, or "" when none was saved for the path
     */
    public String loadMD5(String resourcePath) {
        return digests.optString(resourcePath, "");
    }
}
