/*
 * Declares the Retrofit endpoints the app uses for quotes: posting one quote, fetching a single
 * quote, several quote lists (own, public, search, favorites, flagged), statuses, categories and
 * comments, and updating comments, likes and flags. Every method is a POST whose parameters go out
 * as URL query parameters from a string map, even though each also declares a JSON content type.
 * Methods with an Authorization header send the caller's user token as given, and the rest send no
 * credentials. Each returns an unexecuted Call that the caller must execute or enqueue.
 */
package com.symeren.quoteright.api;

import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.response.QuoteCategoryFetchResponse;
import com.symeren.quoteright.response.QuoteCommentResponse;
import com.symeren.quoteright.response.QuoteFetchResponse;
import com.symeren.quoteright.response.QuoteStatusFetchResponse;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Call;

public interface QuoteApi {

  /**
   * Unit as the result type means the response body is not used, so only the success or failure of
   * the call matters.
   */
  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("postSingleQuote")
  Call<Unit> postSingleQuote(@Header("Authorization")
  String userToken,
   @QueryMap Map<String, String> qMap);

  /**
   * Unlike the other methods, this one takes a HashMap, so callers must pass that concrete type.
   * The reply is read directly as a Quote rather than a wrapper response.
   */
  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchQuote")
  Call<Quote> fetchQuote(@QueryMap HashMap<String, String> quoteIdMap);

  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchMyQuotes")
  Call<QuoteFetchResponse> fetchMyQuotes(@Header("Authorization") String userToken, @QueryMap Map<String, String> params);

  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchQuotes")
  Call<QuoteFetchResponse> fetchQuotes(@QueryMap Map<String, String> params);

  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchSearchQuotes")
  Call<QuoteFetchResponse> fetchSearchQuotes(@QueryMap Map<String, String> params);

  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchQuoteStatus")
  Call<QuoteStatusFetchResponse> fetchQuoteStatus(@Header("Authorization") String userToken, @QueryMap
   Map<String, String> formParams);

  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchFavQuotes")
  Call<QuoteFetchResponse> fetchFavoriteQuotes(@Header("Authorization") String userToken, @QueryMap
   Map<String, String> formParams);


  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchFlaggedQuotes")
  Call<QuoteFetchResponse> fetchFlaggedQuotes(@Header("Authorization") String userToken, @QueryMap
  Map<String, String> formMap);

  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchQuoteCategory")
  Call<QuoteCategoryFetchResponse> fetchQuoteCategory(@QueryMap Map<String, String> formMap);

  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("fetchQuoteComments")
  Call<QuoteCommentResponse> fetchQuoteComments(@QueryMap Map<String, String> formMap);

  /**
   * Replies to these update and flag calls are read as a plain String, so the Retrofit instance
   * must have a converter able to produce String.
   */
  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("updQuoteComments")
  Call<String> updateQuoteComments(@Header("Authorization") String userToken, @QueryMap
  Map<String, String> formMap);


  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("updQuoteLikes")
  Call<String> updateQuoteLikes(@Header("Authorization") String userToken, @QueryMap
  Map<String, String> formMap);


  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST("postQuoteFlag")
  Call<String> postQuoteFlag(@Header("Authorization") String userToken, @QueryMap
  Map<String, String> formMap);

}
