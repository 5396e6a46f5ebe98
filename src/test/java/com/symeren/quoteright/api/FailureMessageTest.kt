package com.symeren.quoteright.api

import com.symeren.quoteright.AppTest
import com.symeren.quoteright.network.ApiService
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The error path of the API callbacks that the login and list jobs rest on. */
class FailureMessageTest : AppTest() {
    @Test
    fun aTransportFailureWithoutAMessageIsReportedByItsClassName() {
        val errors = mutableListOf<String>()
        val onError: (String) -> Unit = { errors += it }
        val call = Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiService::class.java).getUser("")
        AuthLoginCallback(onError, {}, app).onFailure(call, Throwable())
        AuthLoginBoolCallback(onError, {}, app).onFailure(call, Throwable())
        // the quote lists' callbacks are private to QuoteServiceClient; the public list's stands for them
        @Suppress("UNCHECKED_CAST")
        val quotes = Class.forName(QuoteServiceClient::class.java.name + "\$QuotesCallback").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(onError, { _: Any? -> }) as Callback<Any?>
        @Suppress("UNCHECKED_CAST")
        quotes.onFailure(call as Call<Any?>, Throwable())
        assertEquals(List(3) { "java.lang.Throwable" }, errors)
    }
}
