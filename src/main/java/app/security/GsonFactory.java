package app.security;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import android.util.Pair;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonFactory {

    /**
     * Creates a JSON converter with the "ddMMyyyy" date format and the given type adapters registered.
     *
     * @param adapters Varargs of Pairs containing Type and its corresponding adapter.
     * @return the configured converter.
     */
    public static Gson createGson(Pair<Type, TypeAdapter<?>>... adapters) {
        GsonBuilder builder = new GsonBuilder();
        // The ddMMyyyy pattern means two-digit day, two-digit month and four-digit year with no
        // separators.
        builder.setDateFormat("ddMMyyyy");

        // A null or empty adapters array leaves only the date format configured.
        if (adapters != null && adapters.length > 0) {
            for (Pair<Type, TypeAdapter<?>> pair : adapters) {
                builder.registerTypeAdapter(pair.first, pair.second);
            }
        }

        return builder.create();
    }
}
