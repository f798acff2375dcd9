package com.vallenix.android.business.common.model;

import com.vallenix.android.common.data.BaseData;

/**
 * The lecture course set a favourite quiz belongs to.
 */
public class KeCourseSet extends BaseData {
}
