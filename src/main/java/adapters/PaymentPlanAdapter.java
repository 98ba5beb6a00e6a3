/*
 * Maps PaymentPlan constants to their exact names in JSON and back, so reading this field never
 * fails. A JSON null, or any name that does not match a constant case-sensitively, reads as
 * Unknown.
 */
package adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.mivetia.consumerapp.engine.data.dataobjects.PaymentPlan;

import java.io.IOException;

/**
 * Payment plan codes (CA, DD, DV, ...); a missing or unknown code reads as Unknown.
 */
public class PaymentPlanAdapter extends TypeAdapter<PaymentPlan> {

    @Override
    public void write(JsonWriter out, PaymentPlan value) throws IOException {
        // A null plan writes a JSON null.
        out.value(value != null ? value.name() : null);
    }

    @Override
    public PaymentPlan read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return PaymentPlan.Unknown;
        }
        try {
            return PaymentPlan.valueOf(in.nextString());
        } catch (IllegalArgumentException e) {
            return PaymentPlan.Unknown;
        }
    }
}
