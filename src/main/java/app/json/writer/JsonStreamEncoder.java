package app.json.writer;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Registry of object and value encoders used to build a stream encoder.
 */
public final class JsonStreamEncoder implements EncoderConfig<JsonStreamEncoder> {
    /**
     * Fallback for classes with no registered encoder; it always throws.
     */
    private static final ObjectEncoder<Object> DEFAULT_ENCODER = (o, context) -> {
        throwUnsupportedType(o, context);

    };
    private static final ValueEncoder<String> STRING_ENCODER = (s, writer) -> {
        encodeString(s, writer);


    };
    private static final ValueEncoder<Boolean> BOOLEAN_ENCODER = (b, writer) -> {
        encodeBoolean(b, writer);


    };
    private static final DateEncoder DATE_ENCODER = new DateEncoder();
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders =
            new HashMap<Class<?>, ObjectEncoder<?>>();
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders =
            new HashMap<Class<?>, ValueEncoder<?>>();
    private ObjectEncoder<Object> fallbackEncoder = DEFAULT_ENCODER;
    private boolean ignoreNulls = false;

    public JsonStreamEncoder() {

        // These built-ins can be replaced by registering another encoder for the same class.
        registerEncoder(String.class, STRING_ENCODER);
        registerEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerEncoder(Date.class, DATE_ENCODER);

    }

    /**
     * Fails for types without a registered encoder.
     */
    private static void throwUnsupportedType(Object o, ObjectEncoderContext context) {
        throw new EncodingException("Couldn't find encoder for type " +
                o.getClass().getCanonicalName());
    }

    private static void encodeString(String s, ValueEncoderContext writer)
            throws IOException {

        writer.add(s);
    }

    private static void encodeBoolean(Boolean b, ValueEncoderContext writer)
            throws IOException {

        writer.add(b);
    }

    public DataEncoder createEncoder() {
        return new DataEncoder() {

            @Override
            public void encode(Object o, Writer writer)
                    throws IOException {
                JsonEncoderContext context = new JsonEncoderContext(writer, objectEncoders,
                        valueEncoders, fallbackEncoder, ignoreNulls);
                // finish runs only after the root value has been fully encoded.
                context.encode(o, false);
                context.finish();
            }

            @Override
            public String encode(Object o) {
                StringWriter writer = new StringWriter();
                try {

                    // A StringWriter does not raise IOException itself. If an encoder does, the
                    // partial output written so far is returned.
                    encode(o, writer);
                } catch (IOException ignored) {

                }
                return writer.toString();
            }
        };
    }

    /**
     * Applies the given module to this instance.
     */
    public JsonStreamEncoder install(Configurator module) {
        module.configure(this);
        return this;
    }

    /**
     * Sets the flag handed to every encoding context.
     */
    public JsonStreamEncoder setIgnoreNulls(final boolean ignoreNulls) {
        this.ignoreNulls = ignoreNulls;
        return this;
    }

    /**
     * Register a type of object that the resulting serializer should be able to
     * write out.
     *
     * @param type    The type needing an encoder
     * @param encoder The encoder for that type
     */
    @Override
    public <T> JsonStreamEncoder registerEncoder(
            Class<T> type, ObjectEncoder<? super T> encoder) {

        // The two maps are kept disjoint for a class, so the last registration of either kind
        // wins.
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    /**
     * Register an encoder to be used on instances of type T when encoding as a
     * {@link ValueEncoder}. Replaces any object encoder registered for the same type.
     *
     * @param type    The type needing an encoder
     * @param encoder The encoder for that type
     */
    @Override
    public <T> JsonStreamEncoder registerEncoder(
            Class<T> type, ValueEncoder<? super T> encoder) {

        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    /**
     * Built in date encoder, writing dates as ISO-8601 strings in UTC.
     */
    private static final class DateEncoder implements ValueEncoder {
        private static final DateFormat ISO_FORMAT;
        static {
            // Locale.US keeps digits ASCII, and the 'Z' is a literal, valid because the zone is
            // UTC. Epoch 0 formats as "1970-01-01T00:00:00.000Z".
            ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            ISO_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        @Override
        public void encode(Object o, Object writer) throws IOException {
            // The raw interface forces a cast; a non-Date value throws ClassCastException.
            encodeDate((Date) o, (ValueEncoderContext) writer);
        }
        public void encodeDate(Date value, ValueEncoderContext writer)
                throws IOException {

            writer.add(ISO_FORMAT.format(value));
        }
    }
}
