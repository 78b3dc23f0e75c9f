package gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
* Retrofit Converter using Gson
*/
public final class GsonConverterFactory extends Converter.Factory {

    /**
    * Create an instance using a default {@link Gson} instance for
    * conversion. Encoding to JSON uses UTF-8.
    */
    public static GsonConverterFactory create() {
        return of(new Gson());
    }

    /**
    * Create an instance using {@code gson} for conversion. Encoding to JSON uses UTF-8.
    */
    public static GsonConverterFactory of(Gson gson) {
        // Rejecting null here means a converter is never built around a null Gson, where it would
        // fail only at its first conversion.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                             Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved once, when the converter is created, and every conversion
        // through that converter reuses it.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The unchecked cast holds because this converter is only handed values of the same type
        // the adapter was resolved for.
        return new GsonRequestBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                              Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }
}
