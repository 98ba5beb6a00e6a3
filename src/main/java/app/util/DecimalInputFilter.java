package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits text to digits with one separator and at most two digits after it. A typed comma is stored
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

        // Ensure there are no more than two digits after the decimal point
        if (hasDecimalPoint && (input.length() - decimalPosition - 1 > 2)) return false;

        // "12", "3." and "0,25" pass; ".5", "1.255" and "1.2.3" fail.
        return true;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Ignore deletions
        if (source.length() == 0) {
            return null;
        }

        // The text the field would hold after the insertion is checked, not the text already in it.
        if (isValidDecimalInput(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()))) {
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
