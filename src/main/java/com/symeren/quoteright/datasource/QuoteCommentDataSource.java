/*
 * Fetches pages of comments for one query through fetchQuoteComments() and writes them into the
 * comment table behind a paged list. The paging library's empty-list and end-of-list events both
 * call requestAndSaveData(), which lets only one request out at a time. A success handler inserts
 * the rows on a background thread and moves the page forward. An error handler posts the message
 * through getError() and re-opens requests. Both handlers share page, nextKey, requesting and
 * fetchCallOnce with the boundary callbacks.
 */
package com.symeren.quoteright.datasource;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.symeren.quoteright.api.QuoteServiceClient;
import com.symeren.quoteright.model.QuoteComment;
import com.symeren.quoteright.response.QuoteCommentResponse;
import com.symeren.quoteright.repository.AppDB;
import com.symeren.quoteright.util.AppUtils2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Loads comments for one query into the table behind getCommentDao, 100 per page.
 */
public final class QuoteCommentDataSource extends androidx.paging.PagedList.BoundaryCallback<QuoteComment> {
   private final QuoteServiceClient api;
   private final AppDB db;
   private final Context context;
   /**
    * Next page to request; it advances only after a page has been inserted.
    */
   private int page = 1;
   private boolean fetchCallOnce;
   private String nextKey;
   /**
    * Blocks new requests while one is outstanding.
    */
   private boolean requesting;
   private final String query;
   private final MutableLiveData<String> errorLiveData;

   public QuoteCommentDataSource(String query, QuoteServiceClient api, AppDB db, Context context) {
      this.query = query;
      this.api = api;
      this.db = db;
      this.context = context;
      // Non-null placeholder, so the gate in onItemAtEndLoaded() passes before the first response.
      this.nextKey = "start";
      this.errorLiveData = new MutableLiveData();
   }

   private final void requestAndSaveData(String query) {
      // This entry is logged on every call, including calls that the in-flight check below then
      // ignores.
      AppUtils2.INSTANCE.log("Entered", "QuoteCommentDataSourceCallback requestAndSaveData()");
      // Only one request may be in flight at a time
      if (!this.requesting) {
         this.requesting = true;

         // Success handler; invoke() casts its argument to the comment response and returns Unit.
         class ResponseCallback extends Lambda implements Function1 {
            ResponseCallback() {
               super(1);
            }

            @Override
            public Object invoke(Object arg) {
               this.handle((QuoteCommentResponse)arg);
               return Unit.INSTANCE;
            }

            public final void handle(final QuoteCommentResponse response) {
               // The work moves to AsyncTask's background executor, so the database write does not
               // run on the delivering thread.
               AsyncTask.execute(new Runnable() {
                  @Override
                  public final void run() {
                     final List items = response.getItems();
                     AppUtils2.INSTANCE.log("response successful: " + items.size(), "QuoteCommentDataSourceCallback requestAndSaveData");

                     // The whole page is written in one insertAll call.
                     db.getCommentDao().insertAll(items);
                     // A null next page marks the last page; the value itself is never sent back
                     // to the service.
                     nextKey = response.getNextPage();

                     page++;
                     // Cleared after page is advanced, so a request triggered right after this
                     // uses the new page.
                     requesting = false;
                     fetchCallOnce = true;

                  }
               });
            }
         }

         // Error handler: page is unchanged, so a retry asks for the same page, and the message
         // goes out via postValue, which works off the main thread.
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
               requesting = false;
            }
         }

         // Asks for 100 comments of the current page for the stored query.
         this.api.fetchQuoteComments(query, this.page, 100, new ResponseCallback(), new ErrorCallback(), this.context);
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
   public void onItemAtEndLoaded(QuoteComment comment) {
      // Example: once a response returns no next page, nextKey is null and fetchCallOnce is true,
      // so no more requests are sent.
      if (this.nextKey != null || !this.fetchCallOnce) {
         this.requestAndSaveData(this.query);
      }

   }
}
