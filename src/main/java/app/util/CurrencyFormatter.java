/*
 * Formats amounts as UK pound strings with at most two decimal places, for example 1234.5 gives
 * £1,234.50. parseAndFormatGbp parses the text first and returns null when it is not a number.
 */
package app.util;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormatter {

    public static String formatGbp(double value) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.UK);
        formatter.setCurrency(Currency.getInstance("GBP"));
        formatter.setMaximumFractionDigits(2);
        return formatter.format(value);

    }

    public static String parseAndFormatGbp(String value) {
        try {
            double val = Double.parseDouble(value);
            return formatGbp(val);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

}
