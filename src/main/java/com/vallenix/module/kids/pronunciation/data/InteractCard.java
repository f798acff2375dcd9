/*
 * Wraps an interactive choice card together with an int type tag.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class InteractCard extends BaseData implements Serializable {
    /**
     * These fields are public and also have accessors, so callers may read or write them either
     * way.
     */
    public InteractChoiceCard card;
    public int cardType;

    public int getCardType() {
        return this.cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public InteractChoiceCard getCard() {
        return this.card;
    }

    public void setCard(InteractChoiceCard card) {
        this.card = card;
    }
}
