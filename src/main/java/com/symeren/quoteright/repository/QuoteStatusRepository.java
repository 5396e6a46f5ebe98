/*
 * Builds the paged status list. getStatuses wraps the status DAO's DataSource.Factory in a
 * LivePagedListBuilder of 20-item pages and attaches a QuoteStatusDataSource as the boundary
 * callback. It returns the list with that source's error LiveData in a QuoteStatusResult.
 * Companion.getOrCreate makes the single instance under a lock and fills the static fields
 * getStatuses reads. clearStatusesAsync queues a ClearTask on a background thread.
 */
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
 * getOrCreate fills these in and must run before getStatuses.
 */
public final class QuoteStatusRepository {
    public static final Companion Companion = new Companion(null);
    /**
     * One thread runs clear tasks one at a time, in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds whatever Context getOrCreate first receives; it is not turned into the application
     * context here.
     */
    private static Context appContext;
    private static QuoteStatusDao statusDao;
    private static AppDB database;
    /**
     * Volatile so the unlocked read in getOrCreate sees a reference published only after the other
     * fields.
     */
    private static volatile QuoteStatusRepository instance;
    private static QuoteServiceClient remoteSource;

    private QuoteStatusRepository() {
    }

    /**
     * The argument is ignored; Companion passes null.
     */
    public QuoteStatusRepository(DefaultConstructorMarker marker) {
        this();
    }

    public static final AppDB getDatabase() {
        return database;
    }

    public static final Context getContext() {
        return appContext;
    }

    public static final QuoteStatusRepository getInstance() {
        return instance;
    }

    public static final QuoteStatusDao getStatusDao() {
        return statusDao;
    }

    public static final void setDatabase(AppDB appDB) {
        database = appDB;
    }

    public static final void setContext(Context context) {
        appContext = context;
    }

    public static final void setInstance(QuoteStatusRepository quoteStatusRepository) {
        instance = quoteStatusRepository;
    }

    public static final void setRemoteSource(QuoteServiceClient quoteServiceClient) {
        remoteSource = quoteServiceClient;
    }

    public static final void setStatusDao(QuoteStatusDao quoteStatusDao) {
        statusDao = quoteStatusDao;
    }

    public final void clearStatusesAsync() {
        // ClearTask.INSTANCE is one shared object; two calls queue it twice and the runs never
        // overlap.
        executor.execute(ClearTask.INSTANCE);
    }

    /**
     * Throws NullPointerException if the DAO, the remote client, the database or the context is
     * still unset.
     */
    public final QuoteStatusResult getStatuses() {
        QuoteStatusDao quoteStatusDao = statusDao;
        if (quoteStatusDao == null) {
            // The DAO is checked before logging, so a missing DAO fails before anything else runs.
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
            // A new QuoteStatusDataSource per call, so each returned list has its own boundary
            // callback and error LiveData.
            QuoteStatusDataSource quoteStatusDataSource = new QuoteStatusDataSource(quoteServiceClient, database, appContext);
            LiveData<String> errorMessage = quoteStatusDataSource.getErrorMessage();
            // Paged list of 20 items per page from the local table
            androidx.paging.LivePagedListBuilder builder = new androidx.paging.LivePagedListBuilder<>(all, 20);
            builder.setBoundaryCallback(quoteStatusDataSource);
            // The built LiveData starts loading when it gains an active observer; the boundary
            // callback fires from those loads.
            LiveData statuses = builder.build();
            return new QuoteStatusResult(statuses, errorMessage);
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

        public static final QuoteStatusRepository getOrCreate(Context context) {
            // Fast path on the volatile instance. setInstance runs only after the other static
            // fields are set, so a caller that sees a non-null instance also sees them.
            QuoteStatusRepository existing = QuoteStatusRepository.instance;
            if (existing != null) {
                return existing;
            }
            synchronized (Companion.class) {
                // Another thread may have published one while this one waited for the lock.
                if (QuoteStatusRepository.instance != null) {
                    return QuoteStatusRepository.instance;
                }
                // Made up front but published through setInstance only after every field is set;
                // on a failure below it is dropped.
                QuoteStatusRepository repository = new QuoteStatusRepository(null);
                // The context is stored first because the remote client is built from getContext.
                // The database is stored before the DAO is taken from it.
                QuoteStatusRepository.setContext(context);
                QuoteStatusRepository.setDatabase(AppDB.Companion.getDatabase(context));
                Context ctx = QuoteStatusRepository.getContext();
                // ctx is read back from the static field rather than the parameter, so a null
                // context argument fails here.
                if (ctx != null) {
                    QuoteStatusRepository.setRemoteSource(new QuoteServiceClient(ctx));
                    AppDB db = QuoteStatusRepository.getDatabase();
                    if (db != null) {
                        QuoteStatusRepository.setStatusDao(db.getStatusDao());
                        QuoteStatusRepository.setInstance(repository);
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
