package app.security2;

import L0.e_2;
import L0.w_2;

import android.util.Pair;

import app.json.JsonBuilder;

import java.lang.reflect.Type;

public class GsonFactory {

    /**
     * Creates a JSON converter with the "ddMMyyyy" date format and the given type adapters registered.
     *
     * @param adapters Varargs of Pairs containing Type and its corresponding adapter.
     * @return the configured converter.
     */
    public static e_2 createGson(Pair<Type, w_2>... adapters) {
        JsonBuilder builder = new JsonBuilder();
        // The ddMMyyyy pattern means two-digit day, two-digit month and four-digit year with no
        // separators.
        builder.setDateFormat("ddMMyyyy");

        // A null or empty adapters array leaves only the date format configured.
        if (adapters != null && adapters.length > 0) {
            for (Pair<Type, w_2> pair : adapters) {
                builder.registerTypeAdapter(pair.first, pair.second);
            }
        }

        return builder.create();
    }
}
