package app.util;

/**
 * UK numbers, checked after DateFormatter.normalise, so spaces and a +44 prefix are allowed.
 */
public final class PhoneNumberValidator {

    private PhoneNumberValidator() {
    }

    /** A mobile number: 07 and nine more digits. */
    public static boolean isValid(String number) {
        return DateFormatter.normalise(number).matches("07\\d{9}");
    }

    /** Any national number: 0 and nine or ten more digits. */
    public static boolean validate(String number) {
        return DateFormatter.normalise(number).matches("0\\d{9,10}");
    }
}
