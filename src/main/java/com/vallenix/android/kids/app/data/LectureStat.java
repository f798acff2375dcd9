/*
 * Read-only statistics for a lecture: next lesson time, index and name, next unit index and name,
 * lesson and unit totals, and the hasNew and hasStale flags. No setters are declared, so every
 * field keeps its default (0, null or false) unless code outside this class fills it.
 * UserLectureSummary keeps its own nextLessonTime as a String.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class LectureStat extends BaseData implements Serializable {
    private long nextLessonTime;
    private int nextLessonIdx;
    private int latestLessonCount;
    private int totalLessonCount;
    private int totalUnitCount;
    private String nextLessonName;
    private int nextUnitIdx;
    private String nextUnitName;
    private boolean hasNew;
    private boolean hasStale;

    public long getNextLessonTime() {
        return nextLessonTime;
    }

    public int getNextLessonIdx() {
        return nextLessonIdx;
    }

    public int getLatestLessonCount() {
        return latestLessonCount;
    }

    public int getTotalLessonCount() {
        return totalLessonCount;
    }

    public int getTotalUnitCount() {
        return totalUnitCount;
    }

    public String getNextLessonName() {
        return nextLessonName;
    }

    public int getNextUnitIdx() {
        return nextUnitIdx;
    }

    public String getNextUnitName() {
        return nextUnitName;
    }


    public boolean isHasNew() {
        return hasNew;
    }

    public boolean isHasStale() {
        return hasStale;
    }
}
