/*
 * Serves as the paging boundary callback for flagged quotes. When the local list is empty or its
 * last item loads, it asks the server for the current page and writes the results into the
 * database. requestAndSaveData lets only one request run. The success callback stores every quote
 * and any QuoteFav on an AsyncTask thread, then advances nextKey and page. Failures go to
 * errorLiveData, exposed by getError, and leave page where it was, so the next boundary event
 * retries it.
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

/**
 * Loads the flagged quote list for one query, 100 per page. Each quote is stored with the
 * server's favourite state, and a QuoteFav entry only when the user favours it.
 */
public final class QuoteFlaggedDataSource extends androidx.paging.PagedList.BoundaryCallback<Quote> {
   private final QuoteServiceClient api;
   private final AppDB db;
   private final Context context;
   /**
    * One-based page number sent to the server, advanced only after a response has been stored.
    */
   private int page = 1;
   /**
    * Set after the first stored response; until then onItemAtEndLoaded fetches regardless of
    * nextKey.
    */
   private boolean fetchCallOnce;
   private String nextKey;
   private boolean requesting;
   private final String query;
   private final MutableLiveData<String> errorLiveData;

   public QuoteFlaggedDataSource(String query, QuoteServiceClient api, AppDB db, Context context) {
      this.query = query;
      this.api = api;
      this.db = db;
      this.context = context;
      // Non-null placeholder, so the gate in onItemAtEndLoaded() passes before the first response.
      this.nextKey = "start";
      this.errorLiveData = new MutableLiveData();
   }

   /**
    * Starts a page request only if none is open. requesting stays true until either callback runs.
    */
   private final void requestAndSaveData(String query) {
      // Only one request may be in flight at a time
      if (!this.requesting) {
         this.requesting = true;

         // A Lambda implementing Function1, so fetchFlaggedQuotes can take it as a one-argument
         // function. invoke casts the argument and returns Unit.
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
               // AsyncTask.execute queues the Runnable on AsyncTask's shared serial executor, so
               // the inserts run off the calling thread.
               AsyncTask.execute(new Runnable() {
                  @Override
                  public final void run() {
                     List items = response.getItems();
                     AppUtils2.INSTANCE.log("response successful: " + items.size(), "QuoteFavDataSourceCallback requestAndSaveData");
                     Iterator iterator = items.iterator();

                     // Every fetched quote is stored, with a favourite entry when it is one
                     while (iterator.hasNext()) {
                        Quote quote = (Quote) iterator.next();
                        String qid = quote.getQid();
                        QuoteFav fav;
                        // Without a qid no favourite entry is made. The quote row is still
                        // inserted.
                        if (qid != null && "1".equals(quote.getFavorite())) {
                           fav = new QuoteFav(qid, "1");
                        } else {
                           fav = null;
                        }

                        // The quote row is written before its QuoteFav, both through the same DAO.
                        db.getQuoteDao().insert(quote);
                        if (fav != null) {
                           db.getQuoteDao().insertFav(fav);
                        }
                     }

                     // A null next page stops further requests once fetchCallOnce is set.
                     nextKey = response.getNextPage();
                     // Moves on only after the whole page is stored: page 1, then 2.
                     page++;
                     // Cleared after page and nextKey change, so the next request asks for the
                     // following page.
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
               // postValue is used because this may run off the main thread. Observers receive the
               // message on the main thread, and rapid posts can merge into the last one.
               errorLiveData.postValue(message);
               // page stays unchanged, so the failed page is requested again.
               requesting = false;
            }
         }

         // Page size is fixed at 100. Both boundary callbacks pass the query captured at
         // construction.
         this.api.fetchFlaggedQuotes(query, this.page, 100, new ResponseCallback(), new ErrorCallback(), this.context);
      }
   }

   @Override
   public void onZeroItemsLoaded() {
      // Runs when the local list has no rows; asks for whatever page is current, page 1 at first.
      this.requestAndSaveData(this.query);
   }

   public final LiveData<String> getError() {
      return this.errorLiveData;
   }

   @Override
   public void onItemAtEndLoaded(Quote quote) {
      // Fetches while a next page is known, or until a first response has succeeded.
      if (this.nextKey != null || !this.fetchCallOnce) {
         // Example: before any response nextKey is "start" and fetchCallOnce false, so it fetches.
         // After a page whose next page is null, both terms are false and fetching stops.
         this.requestAndSaveData(this.query);
      }

   }
}
