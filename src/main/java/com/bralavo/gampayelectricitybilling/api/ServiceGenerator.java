/*
 * Builds Retrofit service proxies. Each call to createService makes a new OkHttp client with
 * 30-second timeouts, redirects turned off and the shared logging interceptor, then wraps it in a
 * Retrofit instance that uses the Simple XML converter. The static fields keep only the most
 * recent builder and Retrofit instance.
 */
package com.bralavo.gampayelectricitybilling.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ServiceGenerator {
    /**
     * Overwritten on every createService call, so it holds only the Retrofit instance built last.
     */
    private static Retrofit retrofit;
    /**
     * One interceptor instance is added to every client built here, so a change to its level
     * affects all of them.
     */
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    /**
     * Replaced by provideOkHttpClient on each call. getOkhttpClientBuilder therefore returns the
     * builder from the most recent createService call, or null before the first one.
     */
    private static OkHttpClient.Builder okhttpClientBuilder;
    public static final String TAG = ServiceGenerator.class.getSimpleName();
    /**
     * A new client and Retrofit instance are built on every call, so two services made here share
     * no connection pool.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        OkHttpClient.Builder httpClient = provideOkHttpClient();
        retrofit = buildRetrofit(httpClient.build(), baseUrl);
        return retrofit.create(serviceClass);
    }

    private static Retrofit buildRetrofit(OkHttpClient okClient, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okClient)
                .addConverterFactory(SimpleXmlConverterFactory.create());
        return builder.build();
    }

    private static OkHttpClient.Builder provideOkHttpClient() {
        okhttpClientBuilder = new OkHttpClient.Builder();
        // Request URLs and bodies carry auth codes and passwords, so they are not logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        okhttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okhttpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        okhttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // With both redirect kinds off, a 3xx reply goes back to the caller and is not followed to
        // another URL.
        okhttpClientBuilder.followRedirects(false);
        okhttpClientBuilder.followSslRedirects(false);
        okhttpClientBuilder.addInterceptor(interceptor);
        return okhttpClientBuilder;

    }

    public static HttpLoggingInterceptor getInterceptor() {
        return interceptor;
    }

    public static OkHttpClient.Builder getOkhttpClientBuilder() {
        return okhttpClientBuilder;
    }


}
