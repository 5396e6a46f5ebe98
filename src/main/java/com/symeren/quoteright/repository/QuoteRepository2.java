package com.symeren.quoteright.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.symeren.quoteright.api.QuoteServiceClient;
import com.symeren.quoteright.datasource.QuoteStatusDataSource;
import com.symeren.quoteright.network.result.QuoteStatusResult;
import com.symeren.quoteright.repository.dao.QuoteStatusDao;
import com.symeren.quoteright.util.AppUtils2;

import androidx.paging.DataSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * All state is static, so every instance shares one context, database, DAO and remote client.
 * getOrCreate fills these in and must run before getCategories.
 */
public final class QuoteRepository2 {
    public static final Companion Companion = new Companion(null);
    /**
     * One thread runs clear tasks one at a time, in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static Context appContext;
    private static QuoteStatusDao categoryDao;
    private static AppDB database;
    private static volatile QuoteRepository2 instance;
    private static QuoteServiceClient remoteSource;

    private QuoteRepository2() {
    }

    /**
     * The argument is ignored; Companion passes null.
     */
    public QuoteRepository2(DefaultConstructorMarker marker) {
        this();
    }

    public static final AppDB getDatabase() {
        return database;
    }

    public static final Context getContext() {
        return appContext;
    }

    public static final QuoteRepository2 getInstance() {
        return instance;
    }

    public static final QuoteStatusDao getCategoryDao() {
        return categoryDao;
    }

    public static final void setDatabase(AppDB appDB) {
        database = appDB;
    }

    public static final void setContext(Context context) {
        appContext = context;
    }

    public static final void setInstance(QuoteRepository2 quoteRepository2) {
        instance = quoteRepository2;
    }

    public static final void setRemoteSource(QuoteServiceClient quoteServiceClient) {
        remoteSource = quoteServiceClient;
    }

    public static final void setCategoryDao(QuoteStatusDao quoteStatusDao) {
        categoryDao = quoteStatusDao;
    }

    public final void clearCategoriesAsync() {
        executor.execute(ClearTask.INSTANCE);
    }

    /**
     * Throws NullPointerException if the DAO, the remote client, the database or the context is
     * still unset.
     */
    public final QuoteStatusResult getCategories() {
        QuoteStatusDao quoteStatusDao = categoryDao;
        if (quoteStatusDao == null) {
            throw null;
        }
        DataSource.Factory all = quoteStatusDao.getAll();
        AppUtils2.INSTANCE.log("Entered", "QuoteStatusRepository getCategory()");
        QuoteServiceClient quoteServiceClient = remoteSource;
        if (quoteServiceClient == null) {
            throw null;
        } else if (database == null) {
            throw null;
        } else if (appContext != null) {
            QuoteStatusDataSource quoteStatusDataSource = new QuoteStatusDataSource(quoteServiceClient, database, appContext);
            LiveData<String> errorMessage = quoteStatusDataSource.getErrorMessage();
            // Paged list of 20 items per page from the local table
            androidx.paging.LivePagedListBuilder builder = new androidx.paging.LivePagedListBuilder<>(all, 20);
            builder.setBoundaryCallback(quoteStatusDataSource);
            LiveData categories = builder.build();
            return new QuoteStatusResult(categories, errorMessage);
        } else {
            throw null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final QuoteRepository2 getOrCreate(Context context) {
            // Fast path on the volatile instance. setInstance runs only after the other static
            // fields are set, so a caller that sees a non-null instance also sees them.
            QuoteRepository2 existing = QuoteRepository2.instance;
            if (existing != null) {
                return existing;
            }
            synchronized (Companion.class) {
                // Another thread may have published one while this one waited for the lock.
                if (QuoteRepository2.instance != null) {
                    return QuoteRepository2.instance;
                }
                QuoteRepository2 repository = new QuoteRepository2(null);
                // The context is stored first because the remote client is built from getContext.
                // The database is stored before the DAO is taken from it.
                QuoteRepository2.setContext(context);
                QuoteRepository2.setDatabase(AppDB.Companion.getDatabase(context));
                Context ctx = QuoteRepository2.getContext();
                if (ctx != null) {
                    QuoteRepository2.setRemoteSource(new QuoteServiceClient(ctx));
                    AppDB db = QuoteRepository2.getDatabase();
                    if (db != null) {
                        QuoteRepository2.setCategoryDao(db.getStatusDao());
                        QuoteRepository2.setInstance(repository);
                        return repository;
                    }
                    // throw null raises NullPointerException when the database is null; a null
                    // context takes the same path below.
                    throw null;
                }
                throw null;
            }
        }
    }
}
