/*
 * Fetches pages of quotes for one query through fetchMyQuotes() and writes them into the local
 * database, from which the paged list reads. The paging library calls onZeroItemsLoaded() when the
 * list is empty and onItemAtEndLoaded() when it reaches its end, and both lead to
 * requestAndSaveData(). That method sends one request and passes two handler objects. On success,
 * the rows are inserted on a background thread and the page advances. On failure, the message is
 * posted to the LiveData returned by getError().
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
 * Loads quotes for one query from the service into the quotes table, one page per request. Paging
 * state lives in page, nextKey and fetchCallOnce.
 */
public final class MyQuoteDataSource extends androidx.paging.PagedList.BoundaryCallback<Quote> {
   private final QuoteServiceClient api;
   private final AppDB db;
   private final Context context;
   /**
    * Page number sent with the next request; it starts at 1 and grows by one only on a successful
    * response.
    */
   private int page = 1;
   private boolean fetchCallOnce;
   private String nextKey;
   /**
    * True from the moment a request is sent until its success or error handler has run.
    */
   private boolean requesting;
   private final String query;
   /**
    * Carries the message of each failed request; callers see it read-only through getError().
    */
   private final MutableLiveData<String> errorLiveData;

   public MyQuoteDataSource(String query, QuoteServiceClient api, AppDB db, Context context) {
      this.query = query;
      this.api = api;
      this.db = db;
      this.context = context;
      // Non-null placeholder, so the nextKey check in onItemAtEndLoaded() passes until a response replaces it.
      this.nextKey = "start";
      this.errorLiveData = new MutableLiveData();
   }

   private final void requestAndSaveData(String query) {
      // Only one request may be in flight at a time
      if (!this.requesting) {
         this.requesting = true;

         // Success handler for the service client: Lambda(1) declares a one-argument function, and
         // invoke() casts the argument to the response type and returns Unit.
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
               // The insert and state updates run on AsyncTask's background executor, not on the
               // thread that delivered the response.
               AsyncTask.execute(new Runnable() {
                  @Override
                  public final void run() {
                     List items = response.getItems();
                     AppUtils2.INSTANCE.log("response successful: " + items.size(), "MyQuoteDataSourceCallback requestAndSaveData");

                     MyQuoteDataSource.this.db.getQuoteDao().insertAll(items);
                     // Only whether nextKey is null matters; the next request is addressed by
                     // page, not by this key.
                     MyQuoteDataSource.this.nextKey = response.getNextPage();

                     MyQuoteDataSource.this.page++;
                     // requesting is cleared only after page and nextKey are updated, so the next
                     // request already uses the new page number.
                     MyQuoteDataSource.this.requesting = false;
                     MyQuoteDataSource.this.fetchCallOnce = true;

                  }
               });
            }
         }

         // Failure handler: page and fetchCallOnce are left as they were, so the next boundary
         // event asks for the same page again.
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
               MyQuoteDataSource.this.errorLiveData.postValue(message);
               MyQuoteDataSource.this.requesting = false;
            }
         }

         // Asks for 100 items of the current page; for example, after two successful responses
         // page is 3.
         this.api.fetchMyQuotes(query, this.page, 100, new ResponseCallback(), new ErrorCallback(), this.context);
      }
   }

   @Override
   public void onZeroItemsLoaded() {
      this.requestAndSaveData(this.query);
   }

   public final LiveData<String> getError() {
      return this.errorLiveData;
   }

   @Override
   public void onItemAtEndLoaded(Quote quote) {
      // Before any success, fetchCallOnce is false and this passes; after a response whose next
      // page is null, both parts fail and paging stops.
      if (this.nextKey != null || !this.fetchCallOnce) {
         this.requestAndSaveData(this.query);
      }

   }
}
