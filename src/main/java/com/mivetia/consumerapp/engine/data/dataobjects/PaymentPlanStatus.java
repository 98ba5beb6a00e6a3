/*
 * Plan status codes; PaymentPlan.isDirectDebit rejects CA, and AccountDetails defaults to AC.
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

public enum PaymentPlanStatus {

    AC,
    CA,
    CO,
    CD,
    FP,
    IT,
    PE,
    TE,
}
