/*
 * Declares one callback that turns a source object into a JsonElement tree.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
    JsonElement serialize(T src, Type type, JsonSerializationContext context);
}
