/*
 * Wraps a Retrofit interface for a quote server and reports results through caller-supplied Kotlin
 * functions. Each public method builds a map of string parameters. An opt value picks the server
 * operation, and a swid value comes from preferences. postQuote and fetchQuote run their call
 * synchronously with execute(). The other methods enqueue the call with one of the private
 * Callback classes, which turn the HTTP outcome into onSuccess or onError invocations. Methods
 * that need a login read a stored user token, prefix it with "Bearer ", and stop early when it is
 * empty. Several callbacks react to an error body of "Unauthenticated" by resetting credentials
 * and reporting "_relogin_".
 */
package com.symeren.quoteright.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.response.QuoteCategoryFetchResponse;
import com.symeren.quoteright.response.QuoteCommentResponse;
import com.symeren.quoteright.response.QuoteFetchResponse;
import com.symeren.quoteright.response.QuoteStatusFetchResponse;
import com.symeren.quoteright.network.HttpClientFactory;
import com.symeren.quoteright.repository.AppDB;
import com.symeren.quoteright.util.AppUtils;
import com.symeren.quoteright.util.AppUtils2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance holds a single Retrofit setup for its whole life. Every request goes to the base
 * URL read at construction, so a later change to that preference only takes effect in a new
 * instance.
 */
public final class QuoteServiceClient {
    /**
     * Lenient Gson is handed to the converter, so response bodies with relaxed JSON syntax, such
     * as unquoted names or single-quoted strings, still parse into the response classes.
     */
    private Gson gson;
    private final Retrofit retrofit;
    private final QuoteApi api;
    private final String baseUrl;

    public QuoteServiceClient(Context context) {
        // Retrofit's builder throws at construction if this stored value is not a valid HTTP or
        // HTTPS URL, or if its path does not end in a slash. The preference must be set before the
        // client is built.
        baseUrl = AppUtils.getStringPref( context,"_base_api_url_" );
        gson = new GsonBuilder()
                .setLenient()
                .create();

        // The HTTP client comes from HttpClientFactory, so timeouts, interceptors and any logging
        // of raw traffic are decided there, not here.
        retrofit = new Retrofit.Builder()
                .baseUrl( baseUrl )
                .client( HttpClientFactory.createHttpClient() )
                .addConverterFactory(GsonConverterFactory.create(gson) )
                .build();

        // Retrofit builds a proxy implementing QuoteApi. Each call to one of its methods returns a
        // fresh Call that can be executed or enqueued only once.
        api = retrofit.create(QuoteApi.class);
    }

    // Reads an error body; I/O failures propagate unchecked out of the callback.
    private static String readBody(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Blocks the calling thread until the server answers, because it uses execute() rather than
     * enqueue(). It must therefore run off the Android main thread, where network I/O throws. A
     * network failure, or a failure reading the error body, escapes as IOException instead of
     * reaching onError. The quote is sent as form-style string pairs with opt "pqc", together with
     * the stored swid and a bearer token.
     */
    public final void postQuote(com.symeren.quoteright.model.Quote  quote, final Function1<? super Long,Unit> onSuccess,
                                 final Function1<? super String ,Unit> onError, Context context) throws IOException {
        Map<String, String> map = new HashMap<>();
        map.put("opt", "pqc");
        // qid and tags are optional keys, added only when non-null. The quote body is put in every
        // case, even when null.
        String value = quote.getQid();
        if (value != null) {
            map.put("qid", value);
        }

        map.put("quote", quote.getBody());
        value = quote.getAuthor();
        // The author is mandatory. A null author throws NullPointerException here, before any
        // token check or request, so neither callback fires.
        if (value == null) {
            Intrinsics.throwNpe();
        }

        map.put("author", value);
        value = quote.getTags();
        if (value != null) {
            map.put("tags", value);
        }

        map.put("swid", AppUtils.getStringPref(context, "_swid_"));
        String userToken = AppUtils.getStringPref(context, "_user_token_");
        // An empty stored token means no login. The method reports "Login Required" and returns
        // before any network use, unlike the fetch methods that need a token, which return
        // silently.
        boolean isTokenEmpty = userToken.length() == 0;
        String token;
        if (isTokenEmpty) {
            onError.invoke("Login Required");
            return;
        } else {
            token = "Bearer " + userToken;
            // The response type is Unit, so a success body is never inspected; only the HTTP
            // status decides the outcome.
            Response<Unit> response = api.postSingleQuote(token, map).execute();
                if (response.isSuccessful()) {
                    // onSuccess always receives the constant 1L, whatever the server returned.
                    onSuccess.invoke(1L);
                } else {
                        ResponseBody  errBody = response.errorBody();
                        String errMsg = null;
                        if (errBody != null) {
                            // ResponseBody.string() reads and consumes the stream. An IOException
                            // here leaves the method and reaches the caller.
                            errMsg = errBody.string();
                        }
                        // A failed response with no readable error text ends the method without
                        // invoking either callback.
                        if (errMsg == null) {
                            return;
                        }
                        // The whole body is compared ignoring case. A plain "unauthenticated"
                        // matches, but a JSON body such as {"error":"Unauthenticated"} does not,
                        // and falls through to the generic message.
                        if (StringsKt.equals(errMsg, "Unauthenticated", true)) {
                            // Stored credentials are cleared before "_relogin_" is reported, so a
                            // handler reacting to that value already sees the logged-out state.
                            AppUtils2.INSTANCE.resetCredentials(context);
                            onError.invoke("_relogin_");
                            return;
                        }
                        // A duplicate rejection passes the server text through unchanged. For
                        // example, "DUPLICATE" reaches onError in capitals.
                        if (StringsKt.equals(errMsg, "Duplicate", true)) {
                            onError.invoke(errMsg);
                            return;
                        }

                    // Every other failure shows the generic retry text to the caller, and the raw
                    // server text is written only to the log afterwards.
                    onError.invoke("Ooops...   Submission seems to fail. Let's try again");

                    AppUtils2.INSTANCE.log(errMsg, "QuoteServiceClient  postQuote() Failure");
                }
        }

    }

    /**
     * Handles fetchQuotes results. That request carries no token, so there is no "Unauthenticated"
     * branch; error bodies are expected as JSON with an "error" field.
     */
    private static final class QuotesCallback implements Callback<QuoteFetchResponse> {
        QuotesCallback( Function1 onError, Function1 onSuccess) {
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call<QuoteFetchResponse> call, Response<QuoteFetchResponse> response) {
            // The full request URL, including the page and tags query values, is logged for every
            // response, successful or not.
            AppUtils2.INSTANCE.log(call.request().url().toString(),"QuoteServiceClient fetchQuotes() url: ");
            String error;
            String body;
            if (response.isSuccessful()) {
                AppUtils2.INSTANCE.log("response successful",
                        "QuoteServiceClient fetchQuotes() onSuccess");

                QuoteFetchResponse qfr = response.body();

                // A successful status with no parsed body, for example an empty 204 reply, is
                // dropped without invoking either callback.
                if (qfr == null) {
                    return;
                }

                onSuccess.invoke(qfr);

            } else {

                ResponseBody errBody = response.errorBody();
                // A failed response without an error body is also dropped silently, so the caller
                // may wait for a result that never comes.
                if(errBody == null) return;
                body = readBody(errBody);
                try {
                    // For a body of {"error":"bad page"}, onError receives "bad page". Plain text,
                    // or JSON without an "error" key, throws JSONException and is reported as
                    // "Error: " followed by that exception's message.
                    JSONObject jObjError = new JSONObject(body);
                    error = jObjError.getString("error");
                    onError.invoke(error);
                } catch (Exception ex) {
                    onError.invoke("Error: " + ex.getLocalizedMessage());
                }
            }

        }

        @Override
        public void onFailure(Call<QuoteFetchResponse> call, Throwable t) {
            AppUtils2.INSTANCE.log(t.toString(),"QuoteServiceClient fetchQuotes() onFailure");
            String message = t.getLocalizedMessage();
            // A Throwable without a message is reported by its class name. The same applies in
            // every onFailure below.
            if (message == null) {
                message = t.toString();
            }
            onError.invoke(message);
        }

        /**
         * The raw Function1 type lets invoke accept any object here. The argument types are
         * enforced only by the signatures of the public fetch methods that create this callback.
         */
        final Function1 onError;
        final Function1 onSuccess;
    }

    /**
     * Serves fetchQuotesIntro, which has no caller callbacks. Fetched quotes are stored in the
     * local database and are never handed back. Failures are only logged or ignored, so nothing
     * tells the caller whether the intro data arrived.
     */
    private static final class IntroQuotesCallback implements Callback<QuoteFetchResponse> {
        IntroQuotesCallback( Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(Call<QuoteFetchResponse> call, Response<QuoteFetchResponse> response) {
              // The request URL is logged before the status is checked, so it appears for both
              // outcomes.
              AppUtils2.INSTANCE.log(call.request().url().toString(),"QuoteServiceClient fetchQuotesIntro() url: ");
            if (response.isSuccessful()) {
                 AppUtils2.INSTANCE.log("response successful",
                        "QuoteServiceClient fetchQuotesIntro() onSuccess");

                QuoteFetchResponse qfr = response.body();

                if (qfr == null) {
                    return;
                }

                // A new single-thread executor is created for each successful response. This moves
                // the database insert off the thread delivering Retrofit callbacks, which on
                // Android is the main thread.
                ExecutorService saver = Executors.newSingleThreadExecutor();
                // The task gets this callback instance rather than the Context directly; it reads
                // the Context through that reference when it runs.
                saver.execute(new IntroQuotesCallback.IntroQuotesSaveTask(qfr,this));
                // The thread ends once the insert is done.
                saver.shutdown();

            } else {
             ResponseBody   errBody = response.errorBody();
                if (errBody == null) {
                    return;
                }
            }

        }

        @Override
        public void onFailure(Call<QuoteFetchResponse> call, Throwable t) {
             // Transport failures are written to the log only; no caller is notified.
             AppUtils2.INSTANCE.log(t.toString(),"QuoteServiceClient fetchQuotesIntro() onFailure");
        }

        /**
         * The Context is kept only so the save task can open the database.
         */
        final Context context;

        // Stores the fetched intro quotes in the local database off the main thread.
        static final class IntroQuotesSaveTask implements Runnable {
            /**
             * Holds the parsed response and the callback that supplies the Context. Both are fixed
             * at construction and read once in run().
             */
            IntroQuotesSaveTask(QuoteFetchResponse responseObj, IntroQuotesCallback quotesCallback) {
                this.responseObj = responseObj;
                this.quotesCallback = quotesCallback;
            }

            @Override
            public final void run() {
                // Runs on the executor's thread and inserts every item of the response in one
                // call. A response whose item list is empty still reaches the DAO.
                AppDB.Companion.getDatabase(quotesCallback.context).getQuoteDao().insertAll(responseObj.getItems());
            }

            final QuoteFetchResponse responseObj;
            final IntroQuotesCallback quotesCallback;
        }
    }

    /**
     * Handles fetchSearchQuotes. A failed HTTP status is only logged, so onError fires only for
     * transport failures, never for server-side errors.
     */
    private static final class SearchQuotesCallback implements Callback<QuoteFetchResponse> {
        SearchQuotesCallback( Function1 onError,  Function1 onSuccess) {
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call<QuoteFetchResponse> call, Response<QuoteFetchResponse> response) {
            AppUtils2.INSTANCE.log(call.request().url().toString(),"QuoteServiceClient fetchSearchQuotes() url: ");
            String errorText;
            if (response.isSuccessful()) {
                 AppUtils2.INSTANCE.log("response successful",
                        "QuoteServiceClient fetchSearchQuotes() onSuccess");

                // A null body on a successful status is dropped, the same as in the other fetch
                // callbacks.
                QuoteFetchResponse qfr = response.body();

                if (qfr == null) {
                    return;
                }

                this.onSuccess.invoke(qfr);

            } else {

                ResponseBody errBody = response.errorBody();
                if(errBody == null) return;

                // The error text is read only to be logged; the caller receives nothing for this
                // outcome.
                errorText = readBody(errBody);
                 AppUtils2.INSTANCE.log(errorText,"QuoteServiceClient fetchSearchQuotes() onFailure");
            }

        }

        @Override
        public void onFailure(Call<QuoteFetchResponse> call, Throwable t) {
             AppUtils2.INSTANCE.log(t.toString(),"QuoteServiceClient fetchSearchQuotes() onFailure");
            String message = t.getLocalizedMessage();
            if (message == null) {
                message = t.toString();
            }
            // The caller sees the exception message, or its class name when the exception has no
            // message.
            this.onError.invoke(message);
        }

        final Function1 onError;
        final Function1 onSuccess;
    }

    /**
     * Handles fetchFlaggedQuotes. It checks first for the plain "Unauthenticated" reply, then
     * tries a JSON body with an "error" field. Its steps match FavQuotesCallback line for line.
     */
    private static final class FlaggedQuotesCallback implements Callback<QuoteFetchResponse> {
        @Override
        public void onResponse(Call<QuoteFetchResponse> call, Response<QuoteFetchResponse> response) {

            String errmsg;
            if (response.isSuccessful()) {
                AppUtils2.INSTANCE.log("response successful", "QuoteServiceClient fetchFlaggedQuotes() onSuccess");
                QuoteFetchResponse qfr = response.body();
                if (qfr != null) {
                    onSuccess.invoke(qfr);
                }
            } else {
                ResponseBody errBody = response.errorBody();
                if (errBody != null) {
                    // The text is read once into errmsg and reused for both the log, the
                    // comparison and the JSON parse, because the body cannot be read a second
                    // time.
                    errmsg = readBody(errBody);

                    AppUtils2.INSTANCE.log(errmsg, "QuoteServiceClient fetchFlaggedQuotes message");

                    // Only a body that is exactly "Unauthenticated", ignoring case, triggers a
                    // credential reset; a JSON-wrapped form is parsed below instead.
                    if (StringsKt.equals(errmsg, "Unauthenticated", true)) {
                        AppUtils2.INSTANCE.resetCredentials(context);
                        onError.invoke("_relogin_");
                    } else {
                        try {
                            // For {"error":"not allowed"}, onError receives "not allowed". Any
                            // other shape lands in the catch block.
                            JSONObject jObjError = new JSONObject(errmsg);
                            errmsg = jObjError.getString("error");
                            AppUtils2.INSTANCE.log(errmsg, "QuoteServiceClient fetchFlaggedQuotes error1");
                            onError.invoke(errmsg);
                        } catch (Exception ex) {
                            // When the parse exception has no message, neither callback is invoked
                            // and nothing is logged, so the caller gets no result.
                            if (ex.getLocalizedMessage() != null) {
                                AppUtils2.INSTANCE.log("Exception " + ex.getLocalizedMessage(), "QuoteServiceClient fetchFlaggedQuotes error2");
                                // The caller sees a fixed text, while the actual parse error goes
                                // only to the log.
                                onError.invoke("Error: can't fetch more data");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<QuoteFetchResponse> call, Throwable t) {
            AppUtils2.INSTANCE.log(t.toString(), "QuoteServiceClient fetchFavQuotes() onFailure");
            String message = t.getLocalizedMessage();
            if (message == null) {
                message = t.toString();
            }
            onError.invoke(message);
        }

        /**
         * The Context is needed only to reset stored credentials on an "Unauthenticated" reply.
         */
        FlaggedQuotesCallback( Function1 onError,  Function1 onSuccess,  Context context) {
            this.onError = onError;
            this.onSuccess = onSuccess;
            this.context = context;
        }

        final Function1 onError;
        final Function1 onSuccess;
        final Context context;
    }

    /**
     * Handles fetchFavQuotes. Success passes the parsed page to onSuccess. A failure is either a
     * plain "Unauthenticated" reply, which clears credentials and reports "_relogin_", or a JSON
     * error whose "error" text is passed on.
     */
    private static final class FavQuotesCallback implements Callback<QuoteFetchResponse> {
        @Override
        public void onResponse(Call<QuoteFetchResponse> call, Response<QuoteFetchResponse> response) {

            String errmsg;
            if (response.isSuccessful()) {
                AppUtils2.INSTANCE.log("response successful", "QuoteServiceClient fetchFavQuotes() onSuccess");
                QuoteFetchResponse qfr = response.body();
                if (qfr != null) {
                    onSuccess.invoke(qfr);
                }
            } else {
                ResponseBody errBody = response.errorBody();
                if (errBody != null) {
                    errmsg = readBody(errBody);

                    AppUtils2.INSTANCE.log(errmsg, "QuoteServiceClient fetchFavQuotes message");
                    // The comparison ignores case but needs the whole body to match, so
                    // surrounding whitespace or JSON wrapping prevents the relogin path.
                    if (StringsKt.equals(errmsg, "Unauthenticated", true)) {
                        AppUtils2.INSTANCE.resetCredentials(context);
                        onError.invoke("_relogin_");
                    } else {

                        try {
                            // For {"error":"no favorites"}, onError receives "no favorites".
                            // Non-JSON text, or a missing key, goes to the catch block.
                            JSONObject jObjError = new JSONObject(errmsg);
                            errmsg = jObjError.getString("error");
                            AppUtils2.INSTANCE.log(errmsg, "QuoteServiceClient fetchFavQuotes error1");
                            onError.invoke(errmsg);
                        } catch (Exception ex) {
                            // A parse exception without a message ends here silently, with neither
                            // callback invoked.
                            if (ex.getLocalizedMessage() != null) {
                                AppUtils2.INSTANCE.log("Exception " + ex.getLocalizedMessage(), "QuoteServiceClient fetchFavQuotes error2");
                                onError.invoke("Error: can't fetch more data");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<QuoteFetchResponse> call, Throwable t) {
            AppUtils2.INSTANCE.log(t.toString(), "QuoteServiceClient fetchFavQuotes() onFailure");
            String message = t.getLocalizedMessage();
            if (message == null) {
                message = t.toString();
            }
            onError.invoke(message);
        }

        /**
         * The Context is used only for resetting credentials.
         */
        FavQuotesCallback( Function1 onError,  Function1 onSuccess,  Context context) {
            this.onError = onError;
            this.onSuccess = onSuccess;
            this.context = context;
        }

        final Function1 onError;
        final Function1 onSuccess;
        final Context context;
    }

    /**
     * Handles fetchMyQuotes. Unlike the favorites and flagged callbacks, any JSON parse failure
     * reports one fixed message, whether or not the exception has a message, so every non-empty
     * error body reaches onError.
     */
    private static final class MyQuotesCallback implements Callback<QuoteFetchResponse> {
        MyQuotesCallback( Function1 onError,  Function1 onSuccess,  Context context) {
            this.onError = onError;
            this.onSuccess = onSuccess;
            this.context = context;
        }

        @Override
        public void onResponse(Call<QuoteFetchResponse> call, Response<QuoteFetchResponse> response) {

            if (response.isSuccessful()) {
                AppUtils2.INSTANCE.log("response successful",
                        "QuoteServiceClient getUserQuotes() onSuccess");

                QuoteFetchResponse qfr = response.body();

                if (qfr == null) {
                    return;
                }

                onSuccess.invoke(qfr);

            } else {

                ResponseBody errBody = response.errorBody();

                // With no error body, neither callback fires.
                if(errBody == null) return;

                String body = readBody(errBody);

                AppUtils2.INSTANCE.log(body,"QuoteServiceClient getUserQuotes");
                // A body that is exactly "Unauthenticated", ignoring case, clears credentials
                // before "_relogin_" is sent.
                if (StringsKt.equals(body, "Unauthenticated", true)) {
                    AppUtils2.INSTANCE.resetCredentials(context);
                    onError.invoke("_relogin_");
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(body);
                        // body is reused to hold the extracted "error" value. For
                        // {"error":"expired"}, onError receives "expired".
                        body = jObjError.getString("error");
                        onError.invoke(body);
                    } catch (Exception ex) {
                        // Plain text, or JSON without "error", yields "Error: check your input",
                        // and the server text is not passed on.
                        onError.invoke("Error: check your input");
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<QuoteFetchResponse> call, Throwable t) {
             AppUtils2.INSTANCE.log(t.toString(),"QuoteServiceClient fetchMyQuotes() onFailure");
            String message = t.getLocalizedMessage();
            if (message == null) {
                message = t.toString();
            }
            onError.invoke(message);
        }

        final Function1 onError;
        final Function1 onSuccess;
        final Context context;
    }

    /**
     * Handles fetchQuoteStatus. Error bodies are not parsed as JSON: apart from the
     * "Unauthenticated" case, the raw text goes to onError as is.
     */
    private static final class QuoteStatusCallback implements Callback<QuoteStatusFetchResponse> {
        QuoteStatusCallback( Function1 onError,  Function1 onSuccess,  Context context) {
            this.onError = onError;
            this.onSuccess = onSuccess;
            this.context = context;
        }

        @Override
        public void onResponse(Call<QuoteStatusFetchResponse> call, Response<QuoteStatusFetchResponse> response) {
            String errorText;
            if (response.isSuccessful()) {
                // The URL is logged only for successful responses here, unlike QuotesCallback,
                // which logs it for both outcomes.
                AppUtils2.INSTANCE.log(call.request().url().toString(),"QuoteServiceClient fetchQuoteStatus() url: ");
                AppUtils2.INSTANCE.log("response successful",
                        "QuoteServiceClient fetchQuoteStatus() onSuccess");

                QuoteStatusFetchResponse qfr = response.body();

                if (qfr == null) {
                    return;
                }

                this.onSuccess.invoke(qfr);

            } else {

                ResponseBody errBody = response.errorBody();

                if(errBody == null) return;

                errorText = readBody(errBody);

                AppUtils2.INSTANCE.log(errorText,"QuoteServiceClient fetchQuoteStatus");

                // The case-insensitive whole-body match resets credentials and reports
                // "_relogin_".
                if (StringsKt.equals(errorText, "Unauthenticated", true)) {
                     AppUtils2.INSTANCE.resetCredentials(context);
                    onError.invoke("_relogin_");
                } else {

                        // A JSON error such as {"error":"x"} reaches the caller as that full JSON
                        // text, not as "x".
                        onError.invoke(errorText);
                }
            }

        }

        @Override
        public void onFailure(Call<QuoteStatusFetchResponse> call, Throwable t) {
             AppUtils2.INSTANCE.log(t.toString(),"QuoteServiceClient fetchQuoteStatus() onFailure");
            String message = t.getLocalizedMessage();
            if (message == null) {
                message = t.toString();
            }
            onError.invoke(message);
        }

        final Function1 onError;
        final Function1 onSuccess;
        final Context context;
    }

    /**
     * Handles fetchQuoteCategories. No token is involved and there is no relogin path; any error
     * body is passed to onError unparsed.
     */
    private static final class QuoteCategoriesCallback implements Callback<QuoteCategoryFetchResponse> {
        QuoteCategoriesCallback( Function1 onError,   Function1 onSuccess) {
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call<QuoteCategoryFetchResponse> call, Response<QuoteCategoryFetchResponse> response) {

            String errorText;
            if (response.isSuccessful()) {
                 AppUtils2.INSTANCE.log(call.request().url().toString(),"QuoteServiceClient fetchQuoteCategories() url: ");
                AppUtils2.INSTANCE.log("response successful",
                        "QuoteServiceClient fetchQuoteCategories() onSuccess");

                QuoteCategoryFetchResponse qfr = response.body();

                if (qfr == null) {
                    return;
                }

                this.onSuccess.invoke(qfr);

            } else {

                ResponseBody errBody = response.errorBody();
                if(errBody == null) return;

                errorText = readBody(errBody);
                 AppUtils2.INSTANCE.log(errorText,"QuoteServiceClient fetchQuoteCategories");
                // The raw error text is both logged and given to the caller unchanged.
                onError.invoke(errorText);
            }

        }

        @Override
        public void onFailure(Call<QuoteCategoryFetchResponse> call, Throwable t) {
             AppUtils2.INSTANCE.log(t.toString(),"QuoteServiceClient fetchQuoteCategories() onFailure");
            String message = t.getLocalizedMessage();
            if (message == null) {
                message = t.toString();
            }
            onError.invoke(message);
        }

        final Function1 onError;
        final Function1 onSuccess;
    }

    /**
     * Handles fetchQuoteComments. Success passes the parsed comments; a failed status parses a
     * JSON "error" field, falling back to a fixed message.
     */
    private static final class QuoteCommentsCallback implements Callback<QuoteCommentResponse> {
        QuoteCommentsCallback(Function1 onError,  Function1 onSuccess) {
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call<QuoteCommentResponse> call, Response<QuoteCommentResponse> response) {
            if (response.isSuccessful()) {
                AppUtils2.INSTANCE.log("response successful",
                        "QuoteServiceClient fetchQuoteComments() onSuccess");

                QuoteCommentResponse qfr = response.body();

                if (qfr == null) {
                    return;
                }

                this.onSuccess.invoke(qfr);

            } else {
                ResponseBody errBody = response.errorBody();

                if (errBody != null) {
                    // The body can only be read once, so the text is kept for parsing.
                    String errorText = readBody(errBody);
                     // This log call takes only the text, without the tag string the other calls
                     // pass.
                     AppUtils2.INSTANCE.log(errorText);

                    // For {"error":"no comments"}, onError receives "no comments". Other shapes
                    // give "Error: check your input".
                    try {
                        JSONObject jObjError = new JSONObject(errorText);
                        String error = jObjError.getString("error");
                        onError.invoke(error);
                    }
                    catch (Exception ex) {
                        onError.invoke("Error: check your input");
                    }
                }
                 // Runs for every failed status, including those with no error body. In that case
                 // the log line is the only trace, because neither callback fires.
                 AppUtils2.INSTANCE.log("response not successful:  " + response.message(),"QuoteServiceClient fetchQuoteComments() onSuccess");

            }

        }

        @Override
        public void onFailure(Call<QuoteCommentResponse> call, Throwable t) {
             AppUtils2.INSTANCE.log(t.toString(),"QuoteServiceClient fetchQuoteComments() onFailure");
            String message = t.getLocalizedMessage();
            if (message == null) {
                message = t.toString();
            }
            onError.invoke(message);
        }

        final Function1 onError;
        final Function1 onSuccess;
    }



    /**
     * Fetches one page of public quotes filtered by tags, with no token. The call is enqueued, so
     * this returns at once, and QuotesCallback later invokes onSuccess or onError on Retrofit's
     * callback thread.
     */
    public final void fetchQuotes( String tags,int page, int reqTotalPerPage,Function1<? super QuoteFetchResponse, Unit> onSuccess,
                                     Function1<? super String, Unit> onError, Context context) {


         AppUtils2.INSTANCE.log("page: " + page + " reqTotalPerPage: " + reqTotalPerPage,"QuoteServiceClient  fetchQuotes()");
        Map<String, String> params = new HashMap<>();
        params.put("opt","fetchq");
        params.put("swid", AppUtils.getStringPref( context,"_swid_"));
        params.put("page",String.valueOf( page));
        // tags is put as given. The caller's page and per-page count are sent as decimal strings,
        // for example page 2 and 20 per page become "2" and "20".
        params.put("tags", tags);
        params.put("pagecnt", String.valueOf(reqTotalPerPage));
        Call<QuoteFetchResponse> call =  this.api.fetchQuotes(params);

        call.enqueue(new QuoteServiceClient.QuotesCallback( onError,onSuccess));
    }


    /**
     * With an empty token this returns without invoking either callback, unlike postQuote, which
     * reports "Login Required". opt is only logged and is not sent.
     */
    public final void fetchFavQuotes(String opt, int page, int reqTotalPerPage, final Function1<? super QuoteFetchResponse, Unit> onSuccess,
                                      final Function1<? super String, Unit> onError, Context context) {
         // opt is joined into the log line only; the request always uses "fetchfq".
         AppUtils2.INSTANCE.log("" + opt + " " + page + " " + reqTotalPerPage,"QuoteServiceClient  fetchFavQuotes()");
        String userToken = AppUtils.getStringPref( context,"_user_token_");

        if (userToken.length() == 0) {
            return;
        } else {

            // The stored token is sent with a "Bearer " prefix in the call's auth parameter; the
            // body parameters carry no token.
            String token = "Bearer " + userToken;
            Map<String, String> params = new HashMap<>();
            params.put("opt", "fetchfq");
            params.put("page", String.valueOf(page));
            params.put("swid", AppUtils.getStringPref( context,"_swid_"));
            params.put("pagecnt", String.valueOf(reqTotalPerPage));
             AppUtils2.INSTANCE.log(params.toString(),"QuoteServiceClient fetchFavQuotes()");
            Call<QuoteFetchResponse> call = this.api.fetchFavoriteQuotes(token, params);

            // The Context goes to the callback so that an "Unauthenticated" reply can clear stored
            // credentials.
            call.enqueue(new QuoteServiceClient.FavQuotesCallback(onError,onSuccess,context));

        }
    }

    /**
     * Builds the same parameters as fetchFavQuotes, opt "fetchfq" included. Only the QuoteApi
     * method and the callback class differ. An empty stored token returns without invoking either
     * callback.
     */
    public final void fetchFlaggedQuotes(String opt, int page, int reqTotalPerPage, final Function1<? super QuoteFetchResponse, Unit> onSuccess, final Function1<? super String, Unit> onError,Context context) {
         AppUtils2.INSTANCE.log("" + opt + " " + page + " " + reqTotalPerPage,"QuoteServiceClient  fetchFavQuotes()");
        String userToken = AppUtils.getStringPref( context,"_user_token_");

        if (userToken.length() == 0) {
            return;
        } else {

            String token = "Bearer " + userToken;
            Map<String, String> params = new HashMap<>();
            params.put("opt", "fetchfq");
            params.put("page", String.valueOf(page));
            params.put("swid", AppUtils.getStringPref( context,"_swid_"));
            params.put("pagecnt", String.valueOf(reqTotalPerPage));
             AppUtils2.INSTANCE.log(params.toString(),"QuoteServiceClient fetchFlaggedQuotes()");
            // The endpoint is chosen by fetchFlaggedQuotes in QuoteApi, not by the parameter map,
            // which matches the favorites request.
            Call<QuoteFetchResponse> call = this.api.fetchFlaggedQuotes(token, params);

            call.enqueue(new QuoteServiceClient.FlaggedQuotesCallback(onError,onSuccess,context));

        }
    }


    /**
     * Fetches the logged-in user's own quotes with opt "fuqc", the same opt value fetchQuote
     * sends. Here it has a token and paging, but no qid. An empty token returns silently, and the
     * opt argument is only logged.
     */
    public final void fetchMyQuotes(String opt, int page, int reqTotalPerPage, final Function1<? super QuoteFetchResponse, Unit> onSuccess, final Function1<? super String, Unit> onError, Context context) {
         AppUtils2.INSTANCE.log("" + opt + " " + page + " " + reqTotalPerPage,"QuoteServiceClient  fetchMyQuotes()");
        String userToken = AppUtils.getStringPref( context,"_user_token_");
        if (userToken.length() == 0) {
            return;
        } else {
            String token = "Bearer " + userToken;
            Map<String, String> params = new HashMap<>();
            params.put("opt", "fuqc");
            params.put("page", String.valueOf(page));
            params.put("swid", AppUtils.getStringPref( context,"_swid_"));
            params.put("pagecnt", String.valueOf(reqTotalPerPage));
            AppUtils2.INSTANCE.log(params.toString(),"QuoteServiceClient fetchMyQuotes()");

            Call<QuoteFetchResponse> call = this.api.fetchMyQuotes(token, params);

            // MyQuotesCallback reports every non-empty error body, either its "error" text or a
            // fixed message.
            call.enqueue(new QuoteServiceClient.MyQuotesCallback(onError,onSuccess, context));

        }
    }

    /**
     * Requests a fixed first page of up to 100 quotes tagged "motivational" and stores them
     * locally through IntroQuotesCallback. Nothing is returned to the caller, and there is no
     * completion signal.
     */
    public final void fetchQuotesIntro( Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("opt", "fetchq");
        params.put("swid", AppUtils.getStringPref( context,"_swid_"));
        params.put("page", "1");
        params.put("tags", "motivational");
        params.put("pagecnt", "100");

        // It uses the same QuoteApi method as fetchQuotes; only the fixed parameters and the
        // callback differ.
        Call<QuoteFetchResponse> call = this.api.fetchQuotes(params);
        call.enqueue(new QuoteServiceClient.IntroQuotesCallback(context));
    }

    /**
     * Sends a search term and a "by" value, both unchecked, with paging and the swid, and no
     * token. Server-side errors are only logged by SearchQuotesCallback, so onError fires only on
     * transport failure.
     */
    public final void fetchSearchQuotes( String search,String by, int page, int reqTotalPerPage,
                                         Function1<? super QuoteFetchResponse, Unit> onSuccess, Function1<? super String, Unit> onError,Context context) {

         AppUtils2.INSTANCE.log("page: " + page + " reqTotalPerPage: " + reqTotalPerPage,"QuoteServiceClient  fetchSearchQuotes()");
        Map<String, String> params = new HashMap<>();
        params.put("opt", "fetchsq");
        params.put("swid", AppUtils.getStringPref( context,"_swid_"));
        params.put("page", String.valueOf(page));
        params.put("search", search);
        params.put("by", by);
        params.put("pagecnt", String.valueOf(reqTotalPerPage));
        Call<QuoteFetchResponse> call = this.api.fetchSearchQuotes(params);

        call.enqueue(new QuoteServiceClient.SearchQuotesCallback(onError,onSuccess));
    }

    /**
     * Loads a single quote by qid synchronously with execute(), so it must run off the main
     * thread. Network and body-read IOExceptions propagate to the caller. It sends opt "fuqc" with
     * a qid and no token.
     */
    public final void fetchQuote(String qid, Function1<? super Quote,Unit> onSuccess,
                                  Function1<? super String, Unit> onError, Context context) throws IOException {

        AppUtils2.INSTANCE.log(qid,"QuoteServiceClient  fetchQuote()");
        HashMap<String, String> params = new HashMap<>();
        params.put("opt", "fuqc");
        params.put("qid", qid);
        params.put("swid", AppUtils.getStringPref( context,"_swid_"));
        Response<Quote> response = api.fetchQuote(params).execute();
        String errorText;
        if(response.isSuccessful()) {
            // A successful status with an empty body is reported as an invalid response rather
            // than dropped.
            Quote quote = response.body();
            if(quote != null) {
                onSuccess.invoke(quote);
            }else{
                ResponseBody errBody = response.errorBody();
                if (errBody != null) {
                    errorText = errBody.string();
                    if(errorText != null) {
                        AppUtils2.INSTANCE.log(errorText,"QuoteServiceClient  fetchQuote()");
                    }
                }
                onError.invoke("Ooops...   Invalid response!!!");
            }
        }else {
            ResponseBody errBody = response.errorBody();
            // The error text is read only when a body exists. It decides whether the caller hears
            // anything at all.
            errorText = errBody != null ? errBody.string() : null;
            // A failed status without an error body invokes neither callback. Otherwise the caller
            // gets the fixed message, and the server text is only logged.
            if (errorText != null) {
                onError.invoke("Ooops...   Invalid response!!!");
                 AppUtils2.INSTANCE.log(errorText,"QuoteServiceClient  fetchQuote() Failure");
            }


        }
    }

    /**
     * Fetches one page of categories with opt "fqcat" and no token. QuoteCategoriesCallback passes
     * error bodies to onError unparsed.
     */
    public final void fetchQuoteCategories(int page, int reqTotalPerPage,
                                           Function1<? super QuoteCategoryFetchResponse, Unit> onSuccess, Function1<? super String, Unit> onError,Context context) {

        AppUtils2.INSTANCE.log(" " + page + " " + reqTotalPerPage,"QuoteServiceClient  fetchQuoteCategories()");
        Map<String, String> params = new HashMap<>();
        params.put("opt", "fqcat");
        params.put("page", String.valueOf(page));
        params.put("swid", AppUtils.getStringPref( context,"_swid_"));
        params.put("pagecnt", String.valueOf(reqTotalPerPage));
        Call<QuoteCategoryFetchResponse> call = this.api.fetchQuoteCategory(params);

        call.enqueue(new QuoteServiceClient.QuoteCategoriesCallback(onError,onSuccess));
    }

    /**
     * Fetches one page of status entries with opt "fqs" under the bearer token. An empty stored
     * token returns without invoking either callback.
     */
    public final void fetchQuoteStatus(  int page, int reqTotalPerPage,
                                          final Function1<? super QuoteStatusFetchResponse, Unit> onSuccess, final Function1<? super String, Unit> onError, Context context) {

         AppUtils2.INSTANCE.log(" " + page + " " + reqTotalPerPage,"QuoteServiceClient  fetchQuoteStatus()");
        String userToken = AppUtils.getStringPref( context,"_user_token_");
        if (userToken.length() == 0) {
            return;
        } else {
            String token = "Bearer " + userToken;

            Map<String, String> params = new HashMap<>();
            params.put("opt", "fqs");
            params.put("page", String.valueOf(page));
            params.put("swid", AppUtils.getStringPref( context,"_swid_"));
            params.put("pagecnt", String.valueOf(reqTotalPerPage));
            // The token goes in the auth parameter of fetchQuoteStatus; the map holds only opt,
            // page, swid and the page size.
            Call<QuoteStatusFetchResponse> call = this.api.fetchQuoteStatus(token, params);

            call.enqueue(new QuoteServiceClient.QuoteStatusCallback(onError,onSuccess,context));

        }
    }

    /**
     * Fetches one page of comments for a quote, with no token. The qid is added as given, and the
     * full parameter map is logged before the call is enqueued.
     */
    public final void fetchQuoteComments(String qid,int page, int reqTotalPerPage, final Function1<? super QuoteCommentResponse, Unit> onSuccess,
                                          final Function1<? super String, Unit> onError, Context context) {

 AppUtils2.INSTANCE.log("" + qid + " " + page + " " + reqTotalPerPage,"QuoteServiceClient  fetchQuoteComments()");
        Map<String, String> params = new HashMap<>();
        params.put("opt", "fqc");
        params.put("page", String.valueOf(page));
        params.put("swid", AppUtils.getStringPref( context,"_swid_"));
        params.put("pagecnt", String.valueOf(reqTotalPerPage));
        params.put("qid", qid);
         AppUtils2.INSTANCE.log(params.toString(),"QuoteServiceClient fetchQuoteComments()");
        Call<QuoteCommentResponse> call = this.api.fetchQuoteComments(params);

        call.enqueue(new QuoteServiceClient.QuoteCommentsCallback(onError,onSuccess));
    }

    /**
     * Exposes the shared Retrofit proxy. Requests made through it skip the parameter building, the
     * token checks and the callback handling above.
     */
    public final QuoteApi getApi() {
        return this.api;
    }
}
