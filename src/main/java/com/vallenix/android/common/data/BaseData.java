/*
 * Base for data objects: it writes itself as JSON through JsonUtils and reports itself valid
 * unless a subclass overrides isValid.
 */
package com.vallenix.android.common.data;

import com.vallenix.android.network.IJsonable;

import unnamed.JsonUtils;

public class BaseData implements IJsonable {
    @Override
    public String writeJson() {
        return JsonUtils.toJson(this);
    }

    public boolean isValid() {
        return true;
    }
}
