package app.res;

import com.mivetia.consumerapp.R;

/**
 * Ids of the single, double and triple tap.
 */
public final class ViewIds {
    /**
     * Resource identifier for {@link R.id#taps_single}
     */
    public static final int singleTapId = R.id.taps_single;
    /**
     * Resource identifier for {@link R.id#taps_triple}
     */
    public static final int tripleTapId = R.id.taps_triple;
    /**
     * Resource identifier for {@link R.id#taps_double}
     */
    public static final int doubleTapId = R.id.taps_double;
}
