/*
 * Puts Retrofit's Gson converter behind the app's own factory type. Both converter methods forward
 * their arguments unchanged to one wrapped factory, so request bodies and replies share the same
 * Gson setup.
 */
package com.valmetec.scan.common;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends request bodies as Gson JSON and reads replies into the bean classes, through Retrofit's
 * Gson converter.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Each call to create() builds a new wrapper, and each wrapper holds its own Gson factory.
     */
    private final Converter.Factory gsonFactory = retrofit2.GsonConverterFactory.create();

    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return gsonFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, annotations, retrofit);
    }
}
