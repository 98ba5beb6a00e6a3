/*
 * Groups three fixed integer constants so code can refer to them by name.
 */
package app.res.attrs;

public final class AttrIds {
    public static final int FIRST = 2130968620;
    public static final int SECOND = 2130969116;
    public static final int THIRD = 2130969328;
}
