/*
 * Plugs Gson into Retrofit: for each declared body type it resolves a Gson TypeAdapter once and
 * wraps it in a response or request converter that shares this factory's Gson instance. Neither
 * method ever returns null, so Retrofit stops at this factory for every body type, and factories
 * registered after it are not consulted for bodies.
 */
package brarolin.dz.business.core.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义数据转换Factory
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Uses a Gson with default settings, so nulls are not written and field names are used as they
     * are.
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Fails when the factory is built rather than later, at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;

    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up from the full generic type; the annotations are ignored, so
        // every endpoint gets the same handling.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
