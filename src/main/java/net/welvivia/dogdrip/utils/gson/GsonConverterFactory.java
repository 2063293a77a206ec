/*
 * Plugs into Retrofit to turn each response body into the requested type, using the Gson instance
 * passed to create.
 */
package net.welvivia.dogdrip.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import net.welvivia.dogdrip.network.DogdiripJsonParceException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads answers with Gson; an answer that is not JSON fails as {@link DogdiripJsonParceException} carrying its text.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            // The whole body is read into a string first, so the text is still at hand when
            // parsing fails.
            String json = body.string();
            try {
                return gson.fromJson(json, type);
            } catch (JsonParseException | IllegalStateException e) {
                // Only the raw text travels with the new exception; the Gson exception's message
                // is not kept.
                throw new DogdiripJsonParceException(json);
            }
        };
    }
}
