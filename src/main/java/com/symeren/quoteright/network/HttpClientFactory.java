package com.symeren.quoteright.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientFactory {
    /**
     * Every call builds a separate client. All of them share the single logger instance and the
     * same 60-second values.
     */
    public static final OkHttpClient createHttpClient() {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor(OkHttpLogger.INSTANCE);
        // Logs request lines only, so tokens and credentials in headers and bodies stay out of the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logging);
        // The same 60-second value is applied in all three calls.
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }
}
