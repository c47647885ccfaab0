package com.renbera.modules.ccb.service;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets CCBRestInterface methods return their result directly: each call is executed at once on
 * the calling (loader) thread and yields the parsed body, or the raw Response for methods that
 * declare one. A failed call throws, which the loader turns into a null result.
 */
class SyncCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final boolean raw = getRawType(returnType) == Response.class;
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return raw ? ResponseBody.class : returnType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                try {
                    Response<Object> response = call.execute();
                    return raw ? response : response.body();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }
}
