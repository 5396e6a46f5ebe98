/*
 * Adapts OkHttp's logging interceptor by forwarding every log line to AppUtils2.INSTANCE.log under
 * the tag okHttp.
 */
package com.symeren.quoteright.network;

import com.symeren.quoteright.util.AppUtils2;

final class OkHttpLogger
implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    public static final OkHttpLogger INSTANCE = new OkHttpLogger();

    OkHttpLogger() {
    }

    @Override
    public final void log(String message) {
        AppUtils2.INSTANCE.log(message, "okHttp");
    }
}
