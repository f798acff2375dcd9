/*
 * Records where the learner reached in a lesson: a segment id and the index within it, both plain
 * ints with getters and setters.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

public class UserLearnSegmentTrail extends BaseData {
    private int segmentId;
    private int segmentIdx;

    public int getSegmentId() {
        return this.segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    public int getSegmentIdx() {
        return this.segmentIdx;
    }

    public void setSegmentIdx(int segmentIdx) {
        this.segmentIdx = segmentIdx;
    }
}
