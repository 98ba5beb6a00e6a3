package app.util;

/**
 * UK numbers, checked after DateFormatter.normalisePhoneNumber, so spaces and a +44 prefix are
 * allowed.
 */
public final class PhoneNumberValidator {

    private PhoneNumberValidator() {
    }

    /** A mobile number: 07 and nine more digits. */
    public static boolean isValidMobile(String number) {
        return DateFormatter.normalisePhoneNumber(number).matches("07\\d{9}");
    }

    /** Any national number: 0 and nine or ten more digits. */
    public static boolean isValidNumber(String number) {
        return DateFormatter.normalisePhoneNumber(number).matches("0\\d{9,10}");
    }
}
