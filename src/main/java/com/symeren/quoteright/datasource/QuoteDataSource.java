/*
 * Fetches pages of quotes for one query through fetchQuotes() and stores them in the quotes table
 * that backs a paged list. Both boundary callbacks funnel into requestAndSaveData(), which sends a
 * request only when none is outstanding. A success inserts the page on a background thread, then
 * advances page and records whether a next page exists. A failure only posts the message to
 * getError() and clears the request flag. Both boundary callbacks share these fields with the two
 * handlers.
 */
package com.symeren.quoteright.datasource;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.symeren.quoteright.api.QuoteServiceClient;
import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.response.QuoteFetchResponse;
import com.symeren.quoteright.repository.AppDB;
import com.symeren.quoteright.util.AppUtils2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Loads quotes for one query into the quotes table, 100 per page.
 */
public final class QuoteDataSource extends androidx.paging.PagedList.BoundaryCallback<Quote> {
   private final QuoteServiceClient api;
   private final AppDB db;
   private final Context context;
   /**
    * Page number of the next request; it starts at 1.
    */
   private int page = 1;
   private boolean fetchCallOnce;
   private String nextKey;
   /**
    * True while a request is outstanding; both handlers clear it.
    */
   private boolean requesting;
   private final String query;
   private final MutableLiveData<String> errorLiveData;

   public QuoteDataSource(String query, QuoteServiceClient api, AppDB db, Context context) {
      this.query = query;
      this.api = api;
      this.db = db;
      this.context = context;
      // nextKey starts as null. Before the first success, only the fetchCallOnce check in onItemAtEndLoaded()
      // allows a request.
      this.errorLiveData = new MutableLiveData();
   }

   private final void requestAndSaveData(String query) {
      // Only one request may be in flight at a time
      if (!this.requesting) {
         this.requesting = true;

         // Success handler; invoke() casts to the quote response and returns Unit for the
         // Function1 contract.
         class ResponseCallback extends Lambda implements Function1 {
            ResponseCallback() {
               super(1);
            }

            @Override
            public Object invoke(Object arg) {
               this.handle((QuoteFetchResponse)arg);
               return Unit.INSTANCE;
            }

            public final void handle(final QuoteFetchResponse response) {
               // The insert and the field updates run on AsyncTask's background executor.
               AsyncTask.execute(new Runnable() {
                  @Override
                  public final void run() {
                     List items = response.getItems();
                     AppUtils2.INSTANCE.log("response successful: " + items.size(), "QuoteDataSourceCallback requestAndSaveData");

                     db.getQuoteDao().insertAll(items);
                     // page and nextKey are both updated before requesting is cleared, so a
                     // request triggered next sees both new values.
                     page++;

                     nextKey = response.getNextPage();
                     requesting = false;
                     // From here on, nextKey alone decides whether onItemAtEndLoaded() requests
                     // again.
                     fetchCallOnce = true;
                  }
               });
            }
         }

         class ErrorCallback extends Lambda implements Function1 {
            ErrorCallback() {
               super(1);
            }

            @Override
            public Object invoke(Object arg) {
               this.handle((String)arg);
               return Unit.INSTANCE;
            }

            public final void handle(String message) {
               errorLiveData.postValue(message);
               // fetchCallOnce stays as it was. Failures before the first success therefore leave
               // onItemAtEndLoaded() free to request the same page again.
               requesting = false;
            }
         }

         // Asks for 100 quotes of the current page for the stored query.
         this.api.fetchQuotes(query, this.page, 100, new ResponseCallback(), new ErrorCallback(), this.context);
      }
   }
   @Override
   public void onZeroItemsLoaded() {
      // Runs when the list has no rows and sends the first request, unless one is already out.
      this.requestAndSaveData(this.query);
   }

   public final LiveData<String> getError() {
      return this.errorLiveData;
   }

   @Override
   public void onItemAtEndLoaded(Quote quote) {
      // Logs the current key and flag on every end-of-list event, whether or not a request
      // follows.
      AppUtils2.INSTANCE.log(this.nextKey + "  isFetchCallOnce: " + this.fetchCallOnce, "QuoteDataSourceCallBack onItemAtEndLoaded");
      // Before any success, null || true passes; after a page with a next page, the key passes;
      // after the last page, null || false stops.
      if (this.nextKey != null || !this.fetchCallOnce) {
         this.requestAndSaveData(this.query);
      }

   }
}
