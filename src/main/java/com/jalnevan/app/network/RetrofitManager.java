/*
 * Builds one Retrofit instance with Gson conversion and an OkHttp client configured from the
 * nested Builder, then hands out service proxies from it. Callers chain the Builder setters, call
 * build(), and pass an interface type to getApiServiceInstance.
 */
package com.jalnevan.app.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager<T> {

    private Retrofit retrofit;

    /**
     * The client is built first as part of this chain, and Retrofit's builder requires a base URL,
     * so build() fails if baseUrl was never set.
     */
    private RetrofitManager(Builder builder) {
        retrofit = new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(genericClient(builder)).build();
    }

    /**
     * Each call returns a Retrofit-generated implementation of the interface, backed by the same
     * shared client.
     */
    public T getApiServiceInstance(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    private OkHttpClient genericClient(Builder builder) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // All three timeouts are in seconds; any that was never set stays 0, which OkHttp treats
        // as no timeout.
        httpBuilder.connectTimeout(builder.connectTimeout, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(builder.writeTimeout, TimeUnit.SECONDS);
        httpBuilder.readTimeout(builder.readTimeout, TimeUnit.SECONDS);
        if (null != builder.interceptors && builder.interceptors.size() > 0) {
            for (Interceptor interceptor : builder.interceptors)
                httpBuilder.addInterceptor(interceptor);
            // This empties the Builder's own list, so a second build() from the same Builder gives
            // a client with no interceptors.
            builder.interceptors.clear();
        }
        return httpBuilder.build();
    }

    public static class Builder {
        private String baseUrl;                                 //url
        private long connectTimeout;                            //连接超时
        private long writeTimeout;                              //写入超时
        private long readTimeout;                               //读取超时

        /**
         * Interceptors are added in this order, and null entries are not rejected here.
         */
        final List<Interceptor> interceptors = new ArrayList<>();

        public Builder baseUrl(String baseUrls) {
            if (baseUrls == null) throw new NullPointerException("baseUrls == null");
            baseUrl = baseUrls;
            return this;
        }

        public Builder connectTimeout(long timeout) {
            if (timeout < 0)
                throw new IllegalArgumentException("timeout < 0");
            connectTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(long timeout) {
            if (timeout < 0)
                throw new IllegalArgumentException("timeout < 0");
            writeTimeout = timeout;
            return this;
        }

        public Builder readTimeout(long timeout) {
            if (timeout < 0)
                throw new IllegalArgumentException("timeout < 0");
            readTimeout = timeout;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public RetrofitManager build() {
            return new RetrofitManager(this);
        }

    }
}
