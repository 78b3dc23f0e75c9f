/*
 * Adapts maps of object and value encoders to firebase-encoders-json. The constructor moves every
 * encoder, the fallback encoder and the null-value policy into one builder. encode writes a single
 * root value to the writer, and finish only flushes the writer.
 */
package app.json.writer;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes one root value as JSON to a writer, using the given encoders. The JSON writing itself is
 * done by firebase-encoders-json.
 */
final class JsonEncoderContext {
    private final Writer writer;
    private final JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();

    /**
     * The raw casts are needed because the wildcard-typed map entries cannot match
     * registerEncoder's generic signature.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    JsonEncoderContext(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
                       Map<Class<?>, ValueEncoder<?>> valueEncoders,
                       ObjectEncoder<Object> fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
        for (Map.Entry<Class<?>, ObjectEncoder<?>> entry : objectEncoders.entrySet()) {
            builder.registerEncoder((Class) entry.getKey(), (ObjectEncoder) entry.getValue());
        }
        for (Map.Entry<Class<?>, ValueEncoder<?>> entry : valueEncoders.entrySet()) {
            builder.registerEncoder((Class) entry.getKey(), (ValueEncoder) entry.getValue());
        }
        builder.registerFallbackEncoder(fallbackEncoder).ignoreNullValues(ignoreNulls);
    }

    /**
     * Encodes a root value; only non-inline roots are supported.
     */
    void encode(Object o, boolean inline) throws IOException {
        // An inline root throws before anything reaches the writer.
        if (inline) {
            throw new EncodingException("A root value cannot be inline");
        }
        // A new data encoder is built from the builder on each call. The writer is not flushed
        // here; that is left to finish.
        builder.build().encode(o, writer);
    }

    void finish() throws IOException {
        writer.flush();
    }
}
