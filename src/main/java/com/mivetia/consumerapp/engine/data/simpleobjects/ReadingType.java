/*
 * Lists seven reading-type constants that have no behaviour of their own.
 */
package com.mivetia.consumerapp.engine.data.simpleobjects;

public enum ReadingType {
    R, C, IB, ES, EM, I, Actual;
}
