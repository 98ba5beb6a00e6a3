package com.mivetia.consumerapp.engine.data.simpleobjects;

import json.JsonKey;

/**
 * A postal address in two lines.
 */
public class Address {
    @JsonKey("line1")
    private String line1;

    @JsonKey("line2")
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
