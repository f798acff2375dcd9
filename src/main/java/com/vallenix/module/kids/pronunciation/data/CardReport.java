/*
 * Pairs a card with a summary of the child for a report; a serializable holder with plain getters
 * and setters and no logic.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.kids.common.data.ChildBean;

import java.io.Serializable;

public class CardReport extends BaseData implements Serializable {

    private Card cardVo;

    private ChildBean kidSummary;

    public Card getCardVo() {
        return cardVo;
    }

    public void setCardVo(Card cardVo) {
        this.cardVo = cardVo;
    }

    public ChildBean getKidSummary() {
        return kidSummary;
    }

    public void setKidSummary(ChildBean kidSummary) {
        this.kidSummary = kidSummary;
    }
}
