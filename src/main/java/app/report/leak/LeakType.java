/*
 * Lists how a leak looks. Each kind maps to a string resource id for display and to a label string
 * that is sent with a report.
 */
package app.report.leak;

public enum LeakType {
    Puddle,
    Trickle,
    SteadyFlow,
    Fountain;

    // String resource id of the label shown for this type
    public int getLabelResId() {
        switch (this) {
            case Puddle: {
                return 2131755436;
            }
            case Trickle: {
                return 2131755515;
            }
            case SteadyFlow: {
                return 2131755502;
            }
            case Fountain: {
                return 2131755232;
            }
            // Each of the four constants has its own case above, so this branch is not reached.
            default: {
                return 0;
            }
        }
    }

    public String getLabel() {
        switch (this) {
            case Puddle: {
                return "Puddle";
            }
            case Trickle: {
                return "Trickle";
            }
            case SteadyFlow: {
                // The label keeps the constant's exact name, so SteadyFlow is sent with no space.
                return "SteadyFlow";
            }
            case Fountain: {
                return "Fountain";
            }
            default: {
                return "";
            }
        }
    }
}
