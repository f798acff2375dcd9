package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * One recommended item of a RecommendInfo group: a book, song, post, lecture or topic, by its id
 * (for a topic, the post category typeId), name and cover picture.
 */
public class RecommendDetail extends BaseData implements Serializable {
    private int id;
    private int typeId;
    private String name;
    private String picUrl;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
