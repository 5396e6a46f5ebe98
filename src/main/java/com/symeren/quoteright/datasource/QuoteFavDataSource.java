/*
 * Fetches pages of quotes through fetchFavQuotes() for one query and stores each of them as a
 * favourite. The paging library's empty-list and end-of-list events both call
 * requestAndSaveData(), which allows one outstanding request. On success, a background task marks
 * every quote as a favourite and inserts it row by row, followed by its favourite entry, and then
 * advances paging. On failure, the message is posted to the LiveData behind getError(). page,
 * nextKey, requesting and fetchCallOnce are shared between the callbacks and the handlers.
 */
package com.symeren.quoteright.datasource;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.symeren.quoteright.api.QuoteServiceClient;
import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.model.QuoteFav;
import com.symeren.quoteright.response.QuoteFetchResponse;
import com.symeren.quoteright.repository.AppDB;
import com.symeren.quoteright.util.AppUtils2;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QuoteFavDataSource extends androidx.paging.PagedList.BoundaryCallback<Quote> {
   private final QuoteServiceClient api;
   private final AppDB db;
   private final Context context;
   /**
    * Page number of the next request; it is advanced only after a successful response.
    */
   private int page = 1;
   private boolean fetchCallOnce;
   private String nextKey;
   /**
    * Blocks further requests until the current one has succeeded or failed.
    */
   private boolean requesting;
   private final String query;
   private final MutableLiveData<String> errorLiveData;

   public QuoteFavDataSource(String query, QuoteServiceClient api, AppDB db, Context context) {
      this.query = query;
      this.api = api;
      this.db = db;
      this.context = context;
      // Non-null placeholder, so onItemAtEndLoaded() can request before any response arrives.
      this.nextKey = "start";
      this.errorLiveData = new MutableLiveData();
   }

   private final void requestAndSaveData(String query) {
      // Only one request may be in flight at a time
      if (!this.requesting) {
         this.requesting = true;

         // Success handler; invoke() casts to the quote response and returns Unit.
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
               // The marking and the inserts run on AsyncTask's background executor.
               AsyncTask.execute(new Runnable() {
                  @Override
                  public final void run() {
                     List items = response.getItems();
                     AppUtils2.INSTANCE.log("response successful: " + items.size(), "QuoteFavDataSourceCallback requestAndSaveData");
                     // Every fetched quote is stored as a favourite, with its favourite entry
                     for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                        Quote quote = (Quote) iterator.next();
                        // Each quote is written with its favourite field set to "1", whatever the
                        // service sent.
                        quote.setFavorite("1");
                        String qid = quote.getQid();
                        QuoteFav fav;
                        // A quote with a null qid is still inserted but gets no favourite entry.
                        if (qid != null) {
                           fav = new QuoteFav(qid, "1");
                        } else {
                           fav = null;
                        }

                        // Inserts go one at a time, so each quote's row is written before its
                        // favourite entry.
                        db.getQuoteDao().insert(quote);
                        if (fav != null) {
                           db.getQuoteDao().insertFav(fav);
                        }
                     }
                     // These updates come after the loop, so paging advances only once the whole
                     // page is stored.
                     nextKey = response.getNextPage();
                     page++;
                     // Cleared last, so a follow-up request uses the new page number.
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

            /**
             * page stays as it was, so the next boundary event retries the same page.
             */
            public final void handle(String message) {
               errorLiveData.postValue(message);
               requesting = false;
            }
         }

         // Asks for 100 quotes of the current page for the stored query.
         this.api.fetchFavQuotes(query, this.page, 100, new ResponseCallback(), new ErrorCallback(), this.context);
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
      // Example: when the last response has no next page, nextKey is null and fetchCallOnce is
      // true, so end-of-list events stop requesting.
      if (this.nextKey != null || !this.fetchCallOnce) {
         this.requestAndSaveData(this.query);
      }

   }
}
