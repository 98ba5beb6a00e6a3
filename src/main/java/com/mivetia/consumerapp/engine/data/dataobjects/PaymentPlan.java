package com.mivetia.consumerapp.engine.data.dataobjects;

public enum PaymentPlan {
    CA,
    DD,
    DV,
    DW,
    NO,
    PC,
    SO,
    ST,
    Unknown,
    ;

    public static boolean isDirectDebit(PaymentPlan plan, PaymentPlanStatus status) {
        // True only for DD or DV with a non-null status other than CA. For example, DD with AC is
        // true, DD with CA is false, and DV with null is false.
        return null != plan && null != status && (plan == PaymentPlan.DD || plan == PaymentPlan.DV) && status != PaymentPlanStatus.CA;
    }

    public static boolean shouldShowPromotion(PaymentPlan plan) {
        // Checked with the AccountDetails default status AC, so a DD or DV plan hides the promotion.
        return !PaymentPlan.isDirectDebit(plan, PaymentPlanStatus.AC);
    }
}
