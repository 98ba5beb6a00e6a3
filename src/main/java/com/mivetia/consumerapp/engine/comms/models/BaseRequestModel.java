package com.mivetia.consumerapp.engine.comms.models;

/**
 * Abstract class to be extended by Api call models
 */
public abstract class BaseRequestModel {
    /**
     * Default values that request subclasses use for their platform and currency fields.
     */
    public static final String PLATFORM = "android";
    public static final String CURRENCY = "gbp";
}
