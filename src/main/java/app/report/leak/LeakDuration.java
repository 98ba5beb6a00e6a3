/*
 * Lists how long a leak has been going on. Each value maps to a string resource id for display and
 * to a label string that is sent with a report.
 */
package app.report.leak;

public enum LeakDuration {
    Hours,
    Days,
    Weeks,
    NotKnown;

    // String resource id of the label shown for this duration
    public int getLabelResId() {
        switch (this) {
            case Hours: {
                return 2131755240;
            }
            case Days: {
                return 2131755124;
            }
            case Weeks: {
                return 2131755551;
            }
            // NotKnown shares this id with any value that has no case above.
            default: {
                return 2131755375;
            }
        }
    }

    public String getLabel() {
        switch (this) {
            case Hours: {
                return "Hours";
            }
            case Days: {
                return "Days";
            }
            case Weeks: {
                return "Weeks";
            }
            case NotKnown: {
                return "Unknown";
            }
            // None of the four constants reaches this branch, since each has its own case; it
            // would return "Unknown" through NotKnown.
            default: {
                return NotKnown.getLabel();
            }
        }
    }
}
