/*
 * Serializable holder of an episode's two optional pictures, a cover and a description image;
 * KidsEpisode checks each for null before reading its URL.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class ExtraInfo extends BaseData implements Serializable {
    private PicInfo coverPic;
    private PicInfo descPic;

    public PicInfo getCoverPic() {
        return coverPic;
    }

    public PicInfo getDescPic() {
        return descPic;
    }
}
