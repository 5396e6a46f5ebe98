/*
 * Fetches search results for a fixed query and type through fetchSearchQuotes() and writes them
 * into the quotes table behind a paged list. The paging library's boundary events call
 * requestAndSaveData(), which sends at most one request at a time. A success handler inserts the
 * page from a background thread and updates page, nextKey and the flags. An error handler posts
 * the message through getError(). The paging state is shared between the callbacks and both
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
 * Loads search results for a query and a type into the quotes table, 100 per page. query and type
 * are fixed for the life of this source.
 */
public final class QuoteSearchDataSource extends androidx.paging.PagedList.BoundaryCallback<Quote> {
   private final QuoteServiceClient api;
   private final AppDB db;
   private final Context context;
   /**
    * Page number of the next request; it rises by one per success only.
    */
   private int page = 1;
   private boolean fetchCallOnce;
   private String nextKey;
   /**
    * True while a search request is outstanding.
    */
   private boolean requesting;
   private final String query;
   private final String type;
   private final MutableLiveData<String> errorLiveData;

   public QuoteSearchDataSource(String query, String type, QuoteServiceClient api, AppDB db, Context context) {
      this.query = query;
      this.type = type;
      this.api = api;
      this.db = db;
      this.context = context;
      // nextKey starts as null. Until the first success, only the fetchCallOnce check in onItemAtEndLoaded() lets
      // a request through.
      this.errorLiveData = new MutableLiveData();
   }

   /**
    * The parameters shadow the query and type fields; each caller passes those fields.
    */
   private final void requestAndSaveData(String query, String type) {
      // Logged on every call, including calls that the in-flight check then drops.
      AppUtils2.INSTANCE.log("Entered", "QuoteSearchDataSourceCallback requestAndSaveData");
      // Only one request may be in flight at a time
      if (!this.requesting) {
         this.requesting = true;

         // Success handler; invoke() casts the argument to the quote response and returns Unit.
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
               // The insert and the state changes run on AsyncTask's background executor.
               AsyncTask.execute(new Runnable() {
                  @Override
                  public final void run() {
                     List items = response.getItems();
                     AppUtils2.INSTANCE.log("response successful: " + items.size(), "QuoteSearchDataSourceCallback requestAndSaveData");

                     // The whole page is written in one insertAll call.
                     db.getQuoteDao().insertAll(items);
                     page++;
                     // nextKey only decides whether more pages are requested; requests themselves
                     // use page.
                     nextKey = response.getNextPage();

                     // Cleared after page and nextKey are updated, so the next request sees both
                     // new values.
                     requesting = false;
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
               return  Unit.INSTANCE;
            }

            public final void handle(String message) {
               // postValue can be called from this thread; observers receive the message on the
               // main thread.
               errorLiveData.postValue(message);
               // fetchCallOnce and page are left unchanged, so onItemAtEndLoaded() may request the same page
               // again.
               requesting = false;
            }
         }

         // Sends query, type and the current page with a page size of 100; for example, after one
         // success this is page 2.
         this.api.fetchSearchQuotes(query, type, this.page, 100, new ResponseCallback(), new ErrorCallback(), this.context);
      }
   }

   @Override
   public void onZeroItemsLoaded() {
      // Starts the first search when the list is empty, unless a request is already out.
      this.requestAndSaveData(this.query, this.type);
   }

   public final LiveData<String> getError() {
      return this.errorLiveData;
   }

   @Override
   public void onItemAtEndLoaded(Quote quote) {
      // Logs the key and the flag on every end-of-list event.
      AppUtils2.INSTANCE.log(this.nextKey + "  isFetchCallOnce: " + this.fetchCallOnce, "QuoteSearchDataSourceCallBack onItemAtEndLoaded");
      // Before any success, the null key still passes because fetchCallOnce is false; after a
      // final page with no next page, neither part passes and requests stop.
      if (this.nextKey != null || !this.fetchCallOnce) {
         this.requestAndSaveData(this.query, this.type);
      }

   }
}
