package com.vallenix.module.kids.book.bookspeak;

import com.vallenix.android.common.data.BaseData;

/**
 * The server's answer to an uploaded reading: the stars (0 to 3) it gives the line.
 */
public class UploadResult extends BaseData {

    private int star;

    public int getStar() {
        return star;
    }
}
