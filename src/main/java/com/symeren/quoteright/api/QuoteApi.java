package com.symeren.quoteright.api;

import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.response.QuoteCategoryFetchResponse;
import com.symeren.quoteright.response.QuoteCommentResponse;
import com.symeren.quoteright.response.QuoteFetchResponse;
import com.symeren.quoteright.response.QuoteStatusFetchResponse;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import n.a0.h_2;
import n.a0.i_2;
import n.a0.l_2;
import n.a0.r;
import n.d;

/**
 * Every method carries the JSON Content-Type and Accept strings. Methods with an "Authorization"
 * parameter take the user token; fetchQuote, fetchQuotes, fetchSearchQuotes, fetchQuoteCategory
 * and fetchQuoteComments take none.
 */
public interface QuoteApi {

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("postSingleQuote")
  d<Unit> postSingleQuote(@h_2("Authorization")
  String userToken,
   @r Map<String, String> qMap);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchQuote")
  d<Quote> fetchQuote(@r HashMap<String, String> quoteIdMap);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchMyQuotes")
  d<QuoteFetchResponse> fetchMyQuotes(@h_2("Authorization") String userToken, @r Map<String, String> params);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchQuotes")
  d<QuoteFetchResponse> fetchQuotes(@r Map<String, String> params);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchSearchQuotes")
  d<QuoteFetchResponse> fetchSearchQuotes(@r Map<String, String> params);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchQuoteStatus")
  d<QuoteStatusFetchResponse> fetchQuoteStatus(@h_2("Authorization") String userToken, @r
   Map<String, String> formParams);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchFavQuotes")
  d<QuoteFetchResponse> fetchFavoriteQuotes(@h_2("Authorization") String userToken, @r
   Map<String, String> formParams);


  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchFlaggedQuotes")
  d<QuoteFetchResponse> fetchFlaggedQuotes(@h_2("Authorization") String userToken, @r
  Map<String, String> formMap);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchQuoteCategory")
  d<QuoteCategoryFetchResponse> fetchQuoteCategory(@r Map<String, String> formMap);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("fetchQuoteComments")
  d<QuoteCommentResponse> fetchQuoteComments(@r Map<String, String> formMap);

  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("updQuoteComments")
  d<String> updateQuoteComments(@h_2("Authorization") String userToken, @r
  Map<String, String> formMap);


  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("updQuoteLikes")
  d<String> updateQuoteLikes(@h_2("Authorization") String userToken, @r
  Map<String, String> formMap);


  @i_2({"Content-Type: application/json", "Accept: application/json"})
  @l_2("postQuoteFlag")
  d<String> postQuoteFlag(@h_2("Authorization") String userToken, @r
  Map<String, String> formMap);

}
