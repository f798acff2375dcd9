package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * Tip section of a parent course. No screen reads its content yet, so it holds nothing of its own.
 */
public class Tip extends BaseData implements Serializable {
}
