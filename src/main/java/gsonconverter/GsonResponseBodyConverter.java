package gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.l_2;

import java.io.IOException;

import jsonstream.JsonStreamReader;
import jsonstream.JsonStreamToken;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Retrofit Converter using Gson for Response
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /** Converts a Json stream in the Response to the corresponding generic value object as specified.
     *
     * @param value The ResponseBody to be converted to the specified value object
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonStreamReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            // Content left over after the first value is rejected rather than silently dropped, so
            // the body must hold exactly one document.
            if (jsonReader.peek() != JsonStreamToken.END_DOCUMENT) {
                throw new l_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed whether reading succeeds or throws.
            value.close();
        }
    }
}
