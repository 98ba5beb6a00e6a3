package app.res;

import com.mivetia.consumerapp.R;

/**
 * The ordinal names do not follow tap counts: secondaryId is the triple-tap id.
 */
public final class ViewIds {
    /**
     * Resource identifier for {@link R.id#taps_single}
     */
    public static final int primaryId = R.id.taps_single;
    /**
     * Resource identifier for {@link R.id#taps_triple}
     */
    public static final int secondaryId = R.id.taps_triple;
    /**
     * Resource identifier for {@link R.id#taps_double}
     */
    public static final int tertiaryId = R.id.taps_double;
}
