/*
 * Holds the star count returned for a scored card; it has only a getter, so the value is filled
 * when the object is parsed.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

public class CardScoreResult extends BaseData {
    private int star;

    public int getStar() {
        return this.star;
    }
}
