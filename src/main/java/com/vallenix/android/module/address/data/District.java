package com.vallenix.android.module.address.data;

import com.vallenix.android.common.data.BaseData;

import java.util.Collections;
import java.util.List;

/**
 * One node of the server's district tree: a province, city or district with the nodes under it.
 */
public class District extends BaseData {

    private Value value;
    private List<District> children;

    public Value getValue() {
        return value;
    }

    /**
     * Never null; a node without children gives an empty list.
     */
    public List<District> getChildren() {
        return children == null ? Collections.<District>emptyList() : children;
    }

    public static class Value {
        private String name;

        public String getName() {
            return name;
        }
    }
}
