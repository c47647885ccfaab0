/*
 * A Gson adapter for Boolean fields: read looks at the type of the next token and maps it to a
 * Boolean, while write emits the value unchanged.
 */
package com.renbera.helpers;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads booleans sent as true/false, as "true"/"false" or as numbers (non-zero is true).
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                // Any non-zero number is true, so 2 or 0.5 read as true, and 0 or 0.0 read as
                // false.
                return in.nextDouble() != 0;
            case STRING:
                String value = in.nextString().trim();
                // The text is trimmed first, so " 1 " gives true; "true" matches in any case, and
                // any other string, such as "yes", "0" or "", gives false.
                return "true".equalsIgnoreCase(value) || "1".equals(value);
            default:
                // JSON null, arrays and objects are consumed so the reader stays in step, and the
                // field reads as null.
                in.skipValue();
                return null;
        }
    }
}
