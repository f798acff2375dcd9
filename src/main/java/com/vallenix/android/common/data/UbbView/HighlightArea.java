/*
 * A coloured span of UBB text running from upUbbPosition (start) to downUbbPosition (end),
 * serializable as JSON. contain tests inclusive membership, getLength subtracts offsets, and minus
 * splits the span around a selected range.
 */
package com.vallenix.android.common.data.UbbView;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.ubb.UbbSelectorPair;

import java.util.ArrayList;
import java.util.List;

import unnamed.UbbPosition;

public class HighlightArea extends BaseData {
    private UbbPosition upUbbPosition;
    private UbbPosition downUbbPosition;
    private int highlightColorIntValue;

    public HighlightArea() {
    }

    public HighlightArea(UbbPosition upUbbPosition, UbbPosition downUbbPosition, int highlightColorIntValue) {
        this.upUbbPosition = upUbbPosition;
        this.downUbbPosition = downUbbPosition;
        this.highlightColorIntValue = highlightColorIntValue;
    }

    public UbbPosition getUpUbbPosition() {
        return upUbbPosition;
    }

    public void setUpUbbPosition(UbbPosition upUbbPosition) {
        this.upUbbPosition = upUbbPosition;
    }

    public UbbPosition getDownUbbPosition() {
        return downUbbPosition;
    }

    public void setDownUbbPosition(UbbPosition downUbbPosition) {
        this.downUbbPosition = downUbbPosition;
    }

    public int getHighlightColorIntValue() {
        return highlightColorIntValue;
    }

    public void setColor(int highlightColorIntValue) {
        this.highlightColorIntValue = highlightColorIntValue;
    }

    /**
     * Both ends are inclusive: with up at offset 10 and down at 20, the offsets 10, 15 and 20 are
     * all contained.
     */
    public boolean contain(UbbPosition ubbPosition) {
        return (ubbPosition.isAfter(upUbbPosition) || ubbPosition.isSamePosition(upUbbPosition))
                && (downUbbPosition.isAfter(ubbPosition) || downUbbPosition.isSamePosition(ubbPosition));
    }

    /**
     * For example, offsets 10 and 20 give a length of 10.
     */
    public int getLength() {
        return downUbbPosition.getOffset() - upUbbPosition.getOffset();
    }

    /**
     * Returns zero, one or two areas of the same colour, the part before the selection start and
     * the part after its end. For an area 10–30: cutting 15–20 gives 10–15 and 20–30, cutting
     * 25–40 gives 10–25, and cutting 5–40 gives an empty list. New boundaries are copies of the
     * selector positions, but this area's own up and down objects are reused.
     */
    public List<HighlightArea> minus(UbbSelectorPair ubbSelectorPair) {
        List<HighlightArea> res = new ArrayList<HighlightArea>();
        if (ubbSelectorPair.getStart().isAfter(upUbbPosition)) {
            res.add(new HighlightArea(upUbbPosition, ubbSelectorPair.getStart().copy(), highlightColorIntValue));
        }
        if (downUbbPosition.isAfter(ubbSelectorPair.getEnd())) {
            res.add(new HighlightArea(ubbSelectorPair.getEnd().copy(), downUbbPosition, highlightColorIntValue));
        }
        return res;
    }
}
