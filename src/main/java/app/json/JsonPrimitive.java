/*
 * Wraps one JSON primitive (a Boolean, Number or String) as an immutable Gson tree element. The
 * getAs methods use the stored value directly when its kind matches, and otherwise parse its
 * string form. equals and hashCode compare numbers by value rather than by class: whole-number
 * types compare as longs and other numbers as doubles. So Integer 5 equals Long 5, and Integer 1
 * equals Double 1.0.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement {
    /**
     * Set once by a constructor, and each constructor rejects null, so it holds a Boolean, Number
     * or String.
     */
    private final Object value;

    public JsonPrimitive(Boolean bool) {
        this.value = $Gson$Preconditions.checkNotNull(bool);
    }

    public JsonPrimitive(Number number) {
        this.value = $Gson$Preconditions.checkNotNull(number);
    }

    public JsonPrimitive(String str) {
        this.value = $Gson$Preconditions.checkNotNull(str);
    }

    /* The value is immutable, so the copy is this same instance. */
    @Override
    public JsonPrimitive deepCopy() {
        return this;
    }

    /* True when the primitive holds a whole-number type. */
    private static boolean isIntegral(JsonPrimitive primitive) {
        Object obj = primitive.value;
        if (obj instanceof Number) {
            Number number = (Number) obj;
            // Float, Double, BigDecimal and LazilyParsedNumber are not counted as integral, so
            // they take the double comparison in equals and hashCode.
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonPrimitive.class != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (this.value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (isIntegral(this) && isIntegral(other)) {
            if (getAsNumber().longValue() != other.getAsNumber().longValue()) {
                return false;
            }
        } else {
            Object ownValue = this.value;
            // When either side holds a String or Boolean, value.equals decides, so the string "5"
            // never equals the number 5.
            if (!(ownValue instanceof Number) || !(other.value instanceof Number)) {
                return ownValue.equals(other.value);
            }
            double doubleValue = getAsNumber().doubleValue();
            double doubleValue2 = other.getAsNumber().doubleValue();
            // Unequal doubles make the primitives differ unless both are NaN, so NaN equals NaN
            // here even though NaN != NaN in Java.
            if (doubleValue != doubleValue2 && (!Double.isNaN(doubleValue) || !Double.isNaN(doubleValue2))) {
                return false;
            }
        }
        return true;
    }

    public boolean getAsBoolean() {
        if (isBoolean()) {
            return ((Boolean) this.value).booleanValue();
        }
        // A non-Boolean is parsed from its string form, which gives true only for "true" in any
        // case; the number 1 gives false.
        return Boolean.parseBoolean(getAsString());
    }

    public double getAsDouble() {
        if (isNumber()) {
            return getAsNumber().doubleValue();
        }
        return Double.parseDouble(getAsString());
    }

    public int getAsInt() {
        if (isNumber()) {
            // Number.intValue narrows, so Double 2.7 gives 2; a String is parsed strictly, so
            // "2.7" or a Boolean throws NumberFormatException.
            return getAsNumber().intValue();
        }
        return Integer.parseInt(getAsString());
    }

    public long getAsLong() {
        if (isNumber()) {
            return getAsNumber().longValue();
        }
        return Long.parseLong(getAsString());
    }

    public Number getAsNumber() {
        Object obj = this.value;
        // Only a String reaches the wrap, and it is parsed when a value is first read from it; a
        // Boolean fails the cast with ClassCastException.
        return obj instanceof String ? new LazilyParsedNumber((String) obj) : (Number) obj;
    }

    public String getAsString() {
        if (isNumber()) {
            return getAsNumber().toString();
        }
        if (isBoolean()) {
            return ((Boolean) this.value).toString();
        }
        return (String) this.value;
    }

    @Override
    public int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 31;
        }
        long bits;
        if (isIntegral(this)) {
            bits = getAsNumber().longValue();
        } else {
            obj = this.value;
            if (!(obj instanceof Number)) {
                return obj.hashCode();
            }
            double doubleValue = getAsNumber().doubleValue();
            // A whole-number double hashes as the equal long, so 1.0 hashes like 1 and -0.0 like 0.
            bits = doubleValue == (long) doubleValue ? (long) doubleValue : Double.doubleToLongBits(doubleValue);
        }
        // Folds the 64 bits into 32 by XOR of the high and low halves; the long 1 gives 1.
        return (int) ((bits >>> 32) ^ bits);
    }

    public boolean isBoolean() {
        return this.value instanceof Boolean;
    }

    public boolean isNumber() {
        return this.value instanceof Number;
    }

    public boolean isString() {
        return this.value instanceof String;
    }
}
