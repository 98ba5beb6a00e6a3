package com.mivetia.consumerapp.engine.data.simpleobjects;

import com.google.gson.annotations.SerializedName;

/**
 * A postal address in two lines.
 */
public class Address {
    @SerializedName("line1")
    private String line1;

    @SerializedName("line2")
    private String line2;

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    /** The lines that are set, one per text line. */
    public String getAddressLines() {
        return line2 == null ? line1 : line1 == null ? line2 : line1 + "\n" + line2;
    }
}
