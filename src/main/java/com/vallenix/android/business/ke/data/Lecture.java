package com.vallenix.android.business.ke.data;

import java.io.Serializable;

/**
 * A lecture as the pay screens see it: what it costs and what buying it needs (a delivery address,
 * a signed agreement). Gson fills it by field name.
 */
public class Lecture extends DataInfo implements Serializable {
    private long id;
    private String title;
    private float payPrice;
    /** 4 is a limited "抢购" lecture, whose orders are spread out by a random delay. */
    private int type;
    /** 2 is an offline exam class: after paying the exam form follows. */
    private int examType;
    private boolean hasAddress;
    private boolean needAgreement;
    private ExamSeason examSeason;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public int getType() {
        return type;
    }

    public int getExamType() {
        return examType;
    }

    public boolean isHasAddress() {
        return hasAddress;
    }

    public boolean isNeedAgreement() {
        return needAgreement;
    }

    public ExamSeason getExamSeason() {
        return examSeason;
    }

    public static class ExamSeason implements Serializable {
        private long labelId;

        public long getLabelId() {
            return labelId;
        }
    }
}
