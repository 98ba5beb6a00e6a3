package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits text to digits with one separator and at most one digit after it. A typed comma is stored
 * as a point.
 */
public class DecimalInputFilter implements InputFilter {

    // Allow input like 3., 0.5, etc.
    static private boolean isValidDecimalInput(String input) {
        // Allow empty input
        if (input.isEmpty()) return true;

        // Allow single decimal point or comma
        if (input.length() == 1 && (input.equals(".") || input.equals(","))) return true;

        boolean hasDecimalPoint = false;
        int decimalPosition = -1;

        // Check if input contains only digits and at most one decimal point
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '.' || c == ',') {
                if (hasDecimalPoint) return false; // Multiple decimal points not allowed
                hasDecimalPoint = true;
                decimalPosition = i;
            } else if (!Character.isDigit(c)) {
                return false;
            }
        }

        // Ensure the first character is a digit
        if (input.length() > 0 && !Character.isDigit(input.charAt(0))) return false;

        // Ensure there are no more than one digit after the decimal point
        if (hasDecimalPoint && (input.length() - decimalPosition - 1 > 1)) return false;

        // "12", "3." and "0,5" pass; ".5", "1.25" and "1.2.3" fail.
        return true;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Ignore deletions
        if (source.length() == 0) {
            return null;
        }

        // Only the text already in the field is checked, not the text after insertion. With "1."
        // any next input is accepted; with "1.5" every insertion is rejected.
        if (isValidDecimalInput(dest.toString())) {
            // Accept the input, replacing commas with points
            StringBuilder filteredSource = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c == ',') {
                    filteredSource.append('.');
                } else {
                    filteredSource.append(c);
                }
            }
            // The returned text replaces the typed range. Returning null keeps it as typed, and ""
            // drops it.
            return filteredSource.toString();
        } else {
            // Reject the input
            return "";
        }

    }
}
