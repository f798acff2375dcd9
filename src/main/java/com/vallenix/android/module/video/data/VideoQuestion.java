package com.vallenix.android.module.video.data;

/**
 * An in-class question. status 1 is open for answers, 2 stopped; type 1 is single choice.
 * Options are numbered from 0.
 */
public class VideoQuestion {

    public long questionId;
    public int status;
    public int type;
    public int optionNum;
    public int[] correctOptions = new int[0];
}
