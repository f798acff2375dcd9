/*
 * Models a free-coupon offer as parsed data: an id, a status, a title, a description and a list of
 * coupon templates. Each template has a type, two titles, start and end validity times and a
 * Details block. Details holds three TemplateDetail slots, and each slot carries an amount and a
 * discount. shouldShow is the only logic in these types.
 */
package com.vallenix.android.module.pay.freecoupon;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class FreeCoupon extends BaseData {

    private int id;

    private int status;

    private String title;

    private String desc;

    private List<CouponTemplate> couponTemplates;

    public int getId() {
        return this.id;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    public List<CouponTemplate> getCouponTemplates() {
        return this.couponTemplates;
    }

    /**
     * True only when status is 1 and the template list is neither null nor empty. For example,
     * status 1 with an empty list gives false, and so does status 0 with templates.
     */
    public boolean shouldShow() {
        return status == 1 && ObjectUtils.isNotEmpty(couponTemplates);
    }

    /**
     * The nested types are package-private static classes, so code outside this package cannot
     * name them, even though FreeCoupon's getter returns them.
     */
    static class CouponTemplate extends BaseData {

        private int type;

        private String title;

        private String subTitle;

        private long startValidTime;

        private long endValidTime;

        private Details details;

        public int getType() {
            return this.type;
        }

        public String getTitle() {
            return this.title;
        }

        public String getSubTitle() {
            return this.subTitle;
        }

        public long getStartValidTime() {
            return this.startValidTime;
        }

        public long getEndValidTime() {
            return this.endValidTime;
        }

        public Details getDetails() {
            return this.details;
        }


    }

    static class Details extends BaseData {

        private TemplateDetail cashCouponTemplateDetail;

        private TemplateDetail priceBreakCouponTemplateDetail;

        private TemplateDetail discountCouponTemplateDetail;

        public TemplateDetail getCashCouponTemplateDetail() {
            return this.cashCouponTemplateDetail;
        }

        public TemplateDetail getPriceBreakCouponTemplateDetail() {
            return this.priceBreakCouponTemplateDetail;
        }

        public TemplateDetail getDiscountCouponTemplateDetail() {
            return this.discountCouponTemplateDetail;
        }

    }

    static class TemplateDetail extends BaseData {
        private float amount;
        private float discount;

        public float getAmount() {
            return this.amount;
        }

        public float getDiscount() {
            return this.discount;
        }

    }
}
