/*
 * Holds the star count the server returns after a word score upload.
 */
package com.vallenix.module.kids.word.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 单词评分的结果
 */
public class WordScoreResult extends BaseData {
    private int star;


    public int getStar() {
        return star;
    }
}
