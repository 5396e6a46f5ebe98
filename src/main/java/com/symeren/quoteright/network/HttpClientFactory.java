package com.symeren.quoteright.network;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref;

import l.x;

public final class HttpClientFactory {
    /**
     * Every call builds a separate client. All of them share the single logger instance and the
     * same 60-second values.
     */
    public static final x createHttpClient() {
        final Ref.ObjectRef loggingRef = new Ref.ObjectRef();
        // Logs request lines only, so tokens and credentials in headers and bodies stay out of the log.
        ((l.h0.a)(loggingRef.element = new l.h0.a(OkHttpLogger.INSTANCE))).e(l.h0.a.a_2.BASIC);
        x.b builder = new x.b();
        builder.a((l.h0.a)loggingRef.element);
        // The same 60-second value is applied in all three calls.
        builder.d(60, TimeUnit.SECONDS);
        builder.e(60, TimeUnit.SECONDS);
        builder.f(60, TimeUnit.SECONDS);
        return builder.b();
    }
}
