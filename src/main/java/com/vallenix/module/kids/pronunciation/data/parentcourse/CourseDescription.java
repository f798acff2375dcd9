/*
 * Read-only holder for a course's description, learning target, important notes and a picture URL.
 * It has no setters or constructor, so any field left unpopulated reads as null.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class CourseDescription extends BaseData implements Serializable {
    private String desContent;
    private String learnTargetContent;
    private String importantContent;
    private String picUrl;

    public String getDesContent() {
        return desContent;
    }

    public String getLearnTargetContent() {
        return learnTargetContent;
    }

    public String getImportantContent() {
        return importantContent;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
