/*
 * Maps MeterLocation constants to their exact names in JSON and back, so reading this field never
 * fails. A JSON null, or any name that does not match a constant case-sensitively, reads as UN.
 */
package adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterLocation;

import java.io.IOException;

/**
 * Meter location codes (EW, IN, OU, UN); a missing or unknown code reads as UN.
 */
public class MeterLocationAdapter extends TypeAdapter<MeterLocation> {

    @Override
    public void write(JsonWriter out, MeterLocation value) throws IOException {
        // A null location writes a JSON null.
        out.value(value != null ? value.name() : null);
    }

    @Override
    public MeterLocation read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return MeterLocation.UN;
        }
        try {
            return MeterLocation.valueOf(in.nextString());
        } catch (IllegalArgumentException e) {
            return MeterLocation.UN;
        }
    }
}
