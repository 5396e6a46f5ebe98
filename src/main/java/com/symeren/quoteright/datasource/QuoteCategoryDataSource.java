/*
 * Fetches pages of quote categories through fetchQuoteCategories() and stores them for a paged
 * list. Either boundary event from the paging library calls requestAndSaveData(), which sends one
 * request at a time. On success, each category is logged and the whole page is inserted from a
 * background thread, after which page, nextKey and the flags are updated. On failure, only the
 * request flag is cleared, and the message is posted to the LiveData exposed by getError(). Unlike
 * the query-based sources, no search text is sent.
 */
package com.symeren.quoteright.datasource;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.symeren.quoteright.api.QuoteServiceClient;
import com.symeren.quoteright.model.QuoteCategory;
import com.symeren.quoteright.response.QuoteCategoryFetchResponse;
import com.symeren.quoteright.repository.AppDB;
import com.symeren.quoteright.util.AppUtils2;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Loads quote categories into the table behind getCategoryDao, 50 per page, with no query. Paging
 * state lives in page, nextKey and fetchCallOnce.
 */
public final class QuoteCategoryDataSource extends androidx.paging.PagedList.BoundaryCallback<QuoteCategory> {
   private final QuoteServiceClient api;
   private final AppDB db;
   private final Context context;
   /**
    * Page number of the next request; it rises by one per successful response and stays the same
    * after a failure.
    */
   private int page = 1;
   private boolean fetchCallOnce;
   private String nextKey;
   /**
    * Set while a request is outstanding, and cleared by whichever handler runs.
    */
   private boolean requesting;
   private final MutableLiveData<String> errorLiveData;

   public QuoteCategoryDataSource(QuoteServiceClient api, AppDB db, Context context) {
      this.api = api;
      this.db = db;
      this.context = context;
      // Non-null placeholder, so onItemAtEndLoaded() can request before any response arrives.
      this.nextKey = "start";
      this.errorLiveData = new MutableLiveData();
   }

   private final void requestAndSaveData() {
      // Only one request may be in flight at a time
      if (!this.requesting) {
         this.requesting = true;

         // Success handler whose invoke() casts the untyped argument to the category response and
         // returns Unit, as the Function1 contract requires.
         class ResponseCallback extends Lambda implements Function1 {
            ResponseCallback() {
               super(1);
            }

            @Override
            public Object invoke(Object arg) {
               this.handle((QuoteCategoryFetchResponse)arg);
               return Unit.INSTANCE;
            }

            public final void handle(final QuoteCategoryFetchResponse response) {
               // The loop, the insert and the field updates all run on AsyncTask's background
               // executor.
               AsyncTask.execute(new Runnable() {
                  @Override
                  public final void run() {
                     List items = response.getItems();
                     AppUtils2.INSTANCE.log("response successful: " + items.size(), "QuoteCategoryDataSourceCallback requestAndSaveData");

                     // Logs every received category, one line each, before any of them is stored.
                     for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                        QuoteCategory category = (QuoteCategory) iterator.next();
                        AppUtils2.INSTANCE.log(category.toString(), "QuoteCategoryDataSourceCallback requestAndSaveData");
                     }

                     db.getCategoryDao().insertAll(items);
                     // The stored key serves only as the more-pages test in onItemAtEndLoaded();
                     // requests are sent by page number.
                     nextKey = response.getNextPage();
                     page++;
                     // Cleared last, so no new request can start with the old page number while
                     // the insert is still running.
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
               return Unit.INSTANCE;
            }

            public final void handle(String message) {
               // postValue can be called from any thread; observers receive the message on the
               // main thread.
               errorLiveData.postValue(message);
               requesting = false;
            }
         }

         // Requests 50 categories of the current page; for example, the third request after two
         // successes sends page 3.
         this.api.fetchQuoteCategories(this.page, 50, new ResponseCallback(), new ErrorCallback(), this.context);
      }
   }

   @Override
   public void onZeroItemsLoaded() {
      // Starts the first load when the list is empty; the requesting check still drops it if a
      // request is already out.
      this.requestAndSaveData();
   }

   public final LiveData<String> getError() {
      return this.errorLiveData;
   }

   @Override
   public void onItemAtEndLoaded(QuoteCategory category) {
      // Example: a response with no next page sets nextKey to null while fetchCallOnce is true, so
      // later end events send nothing.
      if (this.nextKey != null || !this.fetchCallOnce) {
         this.requestAndSaveData();
      }

   }
}
