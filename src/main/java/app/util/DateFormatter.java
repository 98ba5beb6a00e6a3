package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Display formats: dates as dd.MM.yyyy, and UK phone numbers (the two String methods).
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy").format(date);
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    /**
     * Keeps the digits only, with an international +44 or 0044 prefix turned into the national 0:
     * "+44 7700 900-123" gives "07700900123".
     */
    public static String normalisePhoneNumber(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        if (phone.trim().startsWith("+44")) {
            return "0" + digits.substring(2);
        }
        if (digits.startsWith("0044")) {
            return "0" + digits.substring(4);
        }
        return digits;
    }

    /**
     * An 11-digit national number is shown as "07700 900123"; anything else is returned as typed.
     */
    public static String formatPhoneNumber(String phone) {
        String number = normalisePhoneNumber(phone);
        if (!number.matches("0\\d{10}")) {
            return phone;
        }
        return number.substring(0, 5) + " " + number.substring(5);
    }
}
