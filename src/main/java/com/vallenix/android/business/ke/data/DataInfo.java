package com.vallenix.android.business.ke.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Base of the results that Gson binds straight from a server response.
 */
public class DataInfo extends BaseData {
}
