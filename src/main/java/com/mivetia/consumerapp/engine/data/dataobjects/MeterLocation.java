/*
 * Turns each meter location code into a label from the string resources of the given Context.
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

import android.content.Context;

import com.mivetia.consumerapp.R;

public enum MeterLocation {
    EW,
    IN,
    OU,
    UN;

    /**
     * UN has no case of its own and takes the default branch, giving the unknown-location label.
     */
    public String getDescription(Context context) {
        switch (this) {
            case EW:
                return context.getString(R.string.key_location_external_wall);
            case IN:
                return context.getString(R.string.key_location_inside);
            case OU:
                return context.getString(R.string.key_location_outside);
            default:
                return context.getString(R.string.key_location_unknown);
        }
    }
}
