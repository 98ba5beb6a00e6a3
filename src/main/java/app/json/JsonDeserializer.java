package app.json;

import java.lang.reflect.Type;

/**
 * Turns a T value into a JsonElement; type carries the declared type of src.
 */
public interface JsonDeserializer<T> {
    JsonElement deserialize(T src, Type type, JsonContext context);
}
