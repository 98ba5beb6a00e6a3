/*
 * Converts java.util.Date to and from JSON strings in the second-precision pattern in FORMAT,
 * using the US locale and the device's default time zone. A JSON null maps to a null Date, and a
 * null Date writes a JSON null.
 */
package adapters;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them, "yyyy-MM-dd'T'HH:mm:ss" in local time, in both directions.
 */
public class DateAdapter extends TypeAdapter<Date> {
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // A new formatter is made on every call instead of sharing one, because a
            // SimpleDateFormat instance must not be used by several threads at once.
            out.value(new SimpleDateFormat(FORMAT, Locale.US).format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            // Text that does not begin with a match for the pattern becomes a Gson
            // JsonSyntaxException carrying the raw text. Extra characters after a match are
            // ignored by parse.
            throw new JsonSyntaxException(text, e);
        }
    }
}
