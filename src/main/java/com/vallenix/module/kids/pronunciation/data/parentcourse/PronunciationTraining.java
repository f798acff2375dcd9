/*
 * Holds the training items for pronunciation practice and a picture URL. Each item's flag says
 * whether its URL points to audio or video.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class PronunciationTraining extends BaseData implements Serializable {
    private List<TrainingItem> trainingItems;
    private String picUrl;

    public List<TrainingItem> getTrainingItems() {
        return trainingItems;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
