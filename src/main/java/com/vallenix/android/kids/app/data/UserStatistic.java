/*
 * Plain holder for one user's learning totals: counts of lessons and spoken sentences plus
 * listening and speaking times, exposed only through getters.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

public class UserStatistic extends BaseData {
    private int lessonCount;
    private int listenTime;
    private int speakTime;
    private int speakSentenceCount;

    public int getLessonCount() {
        return lessonCount;
    }

    public int getListenTime() {
        return listenTime;
    }

    public int getSpeakTime() {
        return speakTime;
    }

    public int getSpeakSentenceCount() {
        return speakSentenceCount;
    }
}
