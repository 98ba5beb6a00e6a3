/*
 * Classifies statement and account-history entries and turns them into localised text.
 * getStatementType maps a raw code and a cancellation flag to a constant, and getDisplayName picks
 * one string resource for each constant. getDisplayAmount formats an amount in pounds using either
 * the CR-wording or the DR-wording resource. Which one it uses depends on the constant and, for
 * bills, on the sign of the amount.
 */
package com.mivetia.consumerapp.engine.data.simpleobjects;

import app.util.CurrencyFormatter;

import android.content.Context;

import com.mivetia.consumerapp.R;

public enum StatementType {
    ArrearsAllowance, Bill, CourtBill, CancelledBill, Payment, RefundReversal, PaymentTransferredOut, Refund, PaymentReversal, Miscellaneous;

    /**
     * Formats the amount in pounds with CurrencyFormatter and places it in the CR-wording
     * resource. The sign of the amount is passed through as given.
     */
    private String getAmountWithCR(Context context, double amount) {
        return context.getString(R.string.statement_amount_with_cr, CurrencyFormatter.formatGbp(amount));
    }

    private String getAmountWithDR(Context context, double amount) {
        return context.getString(R.string.statement_amount_with_dr, CurrencyFormatter.formatGbp(amount));
    }

    /**
     * Compares codes in order by exact, case-sensitive equality. "PA" and "PI" both give Payment.
     * "BI" splits on the flag, so "BI" with billCancelled true gives CancelledBill. The flag is
     * ignored for every other code. A null code, or any unlisted one such as "bi", falls back to
     * Miscellaneous.
     */
    public static StatementType getStatementType(String strType, boolean billCancelled) {
        return strType != null
                ? strType.equals("AR")
                    ? ArrearsAllowance
                    : strType.equals("BI")
                        ? !billCancelled ? Bill : CancelledBill
                        : strType.equals("CO")
                            ? CourtBill
                            : strType.equals("PA")
                                ? Payment
                                : strType.equals("RR")
                                    ? RefundReversal
                                    : strType.equals("PI")
                                        ? Payment
                                        : strType.equals("PO")
                                            ? PaymentTransferredOut
                                            : strType.equals("RE")
                                                ? Refund
                                                : strType.equals("PR")
                                                    ? PaymentReversal
                                                    : Miscellaneous
                : Miscellaneous;
    }

    public String getDisplayAmount(Context context, double amount) {
        String displayAmount;
        switch (this) {
            case Bill:
            case CancelledBill:
                // For bills the sign picks the wording and the magnitude is what gets shown. For
                // example, -12.5 is negated to 12.5 and shown with CR, while 12.5 stays as it is
                // and uses DR.
                displayAmount = amount < 0 ? getAmountWithCR(context, -amount) : getAmountWithDR(context, amount);
                break;
            case CourtBill:
            case PaymentTransferredOut:
            case Refund:
            case PaymentReversal:
                displayAmount = getAmountWithDR(context, amount);
                break;
            // ArrearsAllowance, Payment, RefundReversal and Miscellaneous land here. They use CR
            // wording with the amount unchanged, so a negative value keeps its minus sign.
            default:
                displayAmount = getAmountWithCR(context, amount);
                break;
        }
        return displayAmount;
    }

    public String getDisplayName(Context context) {
        int resourceId;
        switch(this) {
            case ArrearsAllowance:
                resourceId = R.string.statement_type_arrears_allowance;
                break;
            case Bill:
                resourceId = R.string.statement_type_bill;
                break;
            case CancelledBill:
                resourceId = R.string.statement_type_bill_cancelled;
                break;
            case CourtBill:
                resourceId = R.string.statement_type_court_bill;
                break;
            case Payment:
                resourceId = R.string.statement_type_payment;
                break;
            case PaymentReversal:
                resourceId = R.string.statement_type_payment_reversal;
                break;
            case PaymentTransferredOut:
                resourceId = R.string.statement_type_payment_transferred_out;
                break;
            case Refund:
                resourceId = R.string.statement_type_refund;
                break;
            case RefundReversal:
                resourceId = R.string.statement_type_refund_reversal;
                break;
            // Only Miscellaneous reaches this branch, because each of the other nine constants has
            // its own case.
            default:
                resourceId = R.string.statement_type_miscellaneous;
                break;
        }

        return context.getString(resourceId);
    }
}
