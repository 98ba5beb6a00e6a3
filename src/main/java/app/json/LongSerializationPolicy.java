/*
 * Declares two long serialization policy constants, DEFAULT and STRING, with empty bodies.
 */
package app.json;

public enum LongSerializationPolicy {
    DEFAULT {
    },
    STRING {
    }
}
