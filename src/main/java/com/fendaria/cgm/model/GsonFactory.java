/*
 * Provides one shared Gson instance that writes a TransmitterId as a plain JSON string and reads
 * it back the same way. The instance is built once, when the class is first loaded, and every
 * caller of get() receives that same object.
 */
package com.fendaria.cgm.model;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class GsonFactory
{
    /**
     * nullSafe() wraps the adapter so that a null TransmitterId is written as a JSON null and a
     * JSON null is read back as null.
     */
    private static final Gson m_gson = new GsonBuilder()
            .registerTypeAdapter(TransmitterId.class, new TransmitterIdAdapter().nullSafe())
            .create();

    public static Gson get()
    {
        return m_gson;
    }

    private static class TransmitterIdAdapter extends TypeAdapter<TransmitterId> {

        @Override
        public TransmitterId read(JsonReader reader) throws IOException
        {
            if (reader.peek() == JsonToken.NULL)
            {
                reader.nextNull();
                return null;
            }

            // The transmitter id string becomes a TransmitterId through its String constructor,
            // which mirrors write() storing toString().
            String transmitterIdString = reader.nextString();
            TransmitterId transmitterId = new TransmitterId(transmitterIdString);
            return transmitterId;
        }

        @Override
        public void write(JsonWriter writer, TransmitterId transmitterId) throws IOException
        {
            writer.value(transmitterId.toString());
        }
    }
}
