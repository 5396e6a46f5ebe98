/*
 * Fills the local status table when a paged list of QuoteRef reaches a boundary. When nothing is
 * loaded, or the last item is reached, it requests the next page of quote statuses, 50 per page,
 * and inserts the items through the status DAO. The fetching flag keeps requests from overlapping.
 * A success advances page, stores the server's next-page cursor and marks data loaded, while a
 * failure posts to errorMessage and leaves page unchanged.
 */
package com.symeren.quoteright.datasource;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.symeren.quoteright.api.QuoteServiceClient;
import com.symeren.quoteright.model.QuoteRef;
import com.symeren.quoteright.response.QuoteStatusFetchResponse;
import com.symeren.quoteright.repository.AppDB;
import com.symeren.quoteright.util.AppUtils2;

import java.util.List;

import androidx.paging.PagedList.BoundaryCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class QuoteStatusDataSource extends BoundaryCallback<QuoteRef> {
  private final QuoteServiceClient api;
  private final AppDB database;
  private final Context context;
  private int page;
  /**
   * Starts as a non-null placeholder so the first end-of-list check passes; a null next-page value
   * from the server stops further end-of-list loading.
   */
  private String cursor;
  private boolean loaded;
  private boolean fetching;
  private final MutableLiveData<String> errorMessage;

  public QuoteStatusDataSource(QuoteServiceClient api, AppDB database, Context context) {
    this.page = 1;
    this.cursor = "start";
    this.errorMessage = new MutableLiveData();
    this.api = api;
    this.database = database;
    this.context = context;
  }

  private final void requestAndSaveData() {
    if (!this.fetching) {
      this.fetching = true;
      this.api.fetchQuoteStatus(this.page, 50,
          (new Function1() {
            @Override
            public Object invoke(Object result) {
              this.handleResponse((QuoteStatusFetchResponse)result);
              return Unit.INSTANCE;
            }

            public final void handleResponse(final QuoteStatusFetchResponse response) {
              AsyncTask.execute(new Runnable() {
                @Override
                public final void run() {
                  // The insert runs off the calling thread via AsyncTask, and fetching is cleared
                  // only after the insert and the page increment, so no second request starts
                  // before this page is stored.
                  List quotes = response.getItems();
                  AppUtils2.INSTANCE.log("response successful: " + quotes.size(), "QuoteStatusDataSourceCallback requestAndSaveData");
                  QuoteStatusDataSource.this.database.getStatusDao().insertAll(quotes);
                  QuoteStatusDataSource.this.cursor = response.getNextPage();
                  QuoteStatusDataSource.this.page = QuoteStatusDataSource.this.page + 1;
                  QuoteStatusDataSource.this.fetching = false;
                  QuoteStatusDataSource.this.loaded = true;
                }
              });
            }
          }), (new Function1() {
            @Override
            public Object invoke(Object result) {
              this.handleError((String)result);
              return Unit.INSTANCE;
            }

            public final void handleError(String message) {
              QuoteStatusDataSource.this.errorMessage.postValue(message);
              // Clearing fetching without incrementing page lets the next boundary callback
              // request the same page again.
              QuoteStatusDataSource.this.fetching = false;
            }
          }), this.context);
    }
  }

  @Override
  public void onItemAtEndLoaded(QuoteRef itemAtEnd) {
    // At the start, cursor is "start" and loaded is false, so a request goes out. After a reply
    // whose next page is null, cursor is null and loaded is true, so later end-of-list calls
    // request nothing.
    if (this.cursor != null || !this.loaded) {
      this.requestAndSaveData();
    }

  }

  @Override
  public void onZeroItemsLoaded() {
    // Requests whenever the list is empty, without checking cursor or loaded.
    this.requestAndSaveData();
  }

  public final LiveData<String> getErrorMessage() {
    return this.errorMessage;
  }
}
