/*
 * Retrofit converter factory that handles every response type with CustomResponseBodyConverter and
 * every request body with GsonRequestBodyConverter. A response is read as text and then returned
 * raw or parsed by Gson. A request is written through the Gson adapter for its declared type.
 * Neither method returns null, so Retrofit uses this factory for every type it is asked about
 * before any factory registered after it.
 */
package com.belrovio.net.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * CustomConverterFactory类
 */
public final class CustomConverterFactory extends Converter.Factory {


    /**
     * Create an instance using a default {@link Gson} instance and a default {@link Persister}.
     */
    public static CustomConverterFactory create() {
        // Each call builds its own Gson and Persister, so factories made this way share no
        // converter state.
        return create(new Gson(),new Persister());
    }

    /**
     * Create an instance using {@code gson} and {@code serializer}.
     */
    public static CustomConverterFactory create(Gson gson, Serializer serializer) {
        return new CustomConverterFactory(gson, serializer);
    }

    private final Gson gson;

    private final Serializer serializer;

    private CustomConverterFactory(Gson gson, Serializer serializer) {
        // Only gson is checked; serializer may be null and is passed on as given.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.serializer = serializer;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // A new converter is built for each requested type, and it keeps that type to decide
        // between returning raw text and parsing with Gson.
        return new CustomResponseBodyConverter<>(gson, serializer,type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Gson resolves the TypeAdapter for the parameter type once here, and the returned
        // converter reuses it for each body it writes.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
