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

import n5.a_2;
import n5.d_2;
import n5.e_2;
import n5.f_2;
import n5.g_2;

/**
 * Registry of object and value encoders used to build a stream encoder.
 */
public final class JsonStreamEncoder implements o5.b_2<JsonStreamEncoder> {
    /**
     * Fallback for classes with no registered encoder; it always throws.
     */
    private static final d_2<Object> DEFAULT_ENCODER = (o, context) -> {
        throwUnsupportedType(o, context);

    };
    private static final f_2<String> STRING_ENCODER = (s, writer) -> {
        encodeString(s, writer);


    };
    private static final f_2<Boolean> BOOLEAN_ENCODER = (b, writer) -> {
        encodeBoolean(b, writer);


    };
    private static final DateEncoder DATE_ENCODER = new DateEncoder();
    private final Map<Class<?>, d_2<?>> objectEncoders =
            new HashMap<Class<?>, d_2<?>>();
    private final Map<Class<?>, f_2<?>> valueEncoders =
            new HashMap<Class<?>, f_2<?>>();
    private d_2<Object> fallbackEncoder = DEFAULT_ENCODER;
    private boolean ignoreNulls = false;

    public JsonStreamEncoder() {

        // These built-ins can be replaced by registering another encoder for the same class.
        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);

    }

    /**
     * Fails for types without a registered encoder.
     */
    private static void throwUnsupportedType(Object o, e_2 context) {
        throw new n5.b_2("Couldn't find encoder for type " +
                o.getClass().getCanonicalName());
    }

    private static void encodeString(String s, g_2 writer)
            throws IOException {

        writer.b(s);
    }

    private static void encodeBoolean(Boolean b, g_2 writer)
            throws IOException {

        writer.e(b);
    }

    public a_2 createEncoder() {
        return new a_2() {

            @Override
            public void a(Object o, Writer writer)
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
                    a(o, writer);
                } catch (IOException ignored) {

                }
                return writer.toString();
            }
        };
    }

    /**
     * Applies the given module to this instance.
     */
    public JsonStreamEncoder install(o5.a_2 module) {
        module.a(this);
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
    public <T> JsonStreamEncoder a(
            Class<T> type, d_2<? super T> encoder) {

        // The two maps are kept disjoint for a class, so the last registration of either kind
        // wins.
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    /**
     * Register an encoder to be used on instances of type T when encoding as a
     * {@link f_2}. Replaces any object encoder registered for the same type.
     *
     * @param type    The type needing an encoder
     * @param encoder The encoder for that type
     */
    public <T> JsonStreamEncoder registerValueEncoder(
            Class<T> type, f_2<? super T> encoder) {

        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    /**
     * Built in date encoder, writing dates as ISO-8601 strings in UTC.
     */
    private static final class DateEncoder implements f_2 {
        private static final DateFormat ISO_FORMAT;
        static {
            // Locale.US keeps digits ASCII, and the 'Z' is a literal, valid because the zone is
            // UTC. Epoch 0 formats as "1970-01-01T00:00:00.000Z".
            ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            ISO_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        @Override
        public void a(Object o, Object writer) throws IOException {
            // The raw interface forces a cast; a non-Date value throws ClassCastException.
            encodeDate((Date) o, (g_2) writer);
        }
        public void encodeDate(Date value, g_2 writer)
                throws IOException {

            writer.b(ISO_FORMAT.format(value));
        }
    }
}
