/*
 * Process-wide repository linking the UI to a local database, reached through two DAOs, and to a
 * remote quote service client. Paged lists come from DAO factories fed to LivePagedListBuilder,
 * each paired with a data source used as the boundary callback; that data source also supplies the
 * error value returned with the list. Suspending methods move blocking DAO and API work onto
 * Dispatchers.IO, while fire-and-forget writes are queued on one single-thread executor. The
 * database, DAOs, client and context live in the companion object and are assigned only inside
 * getInstance, the sole way to obtain an instance.
 */
package com.symeren.quoteright.repository

import android.content.Context
import android.widget.Toast
import androidx.paging.LivePagedListBuilder
import com.symeren.quoteright.api.AuthServiceClient
import com.symeren.quoteright.api.QuoteServiceClient
import com.symeren.quoteright.datasource.MyQuoteDataSource
import com.symeren.quoteright.datasource.QuoteCommentDataSource
import com.symeren.quoteright.datasource.QuoteDataSource
import com.symeren.quoteright.datasource.QuoteFavDataSource
import com.symeren.quoteright.datasource.QuoteFlaggedDataSource
import com.symeren.quoteright.datasource.QuoteSearchDataSource
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.model.QuoteFav
import com.symeren.quoteright.model.QuoteFlag
import com.symeren.quoteright.network.result.QuoteCommentResult
import com.symeren.quoteright.network.result.QuoteInsertResult
import com.symeren.quoteright.network.result.QuoteResult
import com.symeren.quoteright.repository.dao.QuoteDao
import com.symeren.quoteright.repository.dao.QuoteMsgDao
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuoteRepository private constructor() {
    /**
     * One worker thread, so the queued writes from saveQuoteFlag, clearAllComments, unflagQuote
     * and updateCommentLike run one at a time in the order they were submitted.
     */
    private val writeExecutor: ExecutorService
    /**
     * Ten-thread pool, used only as the page fetch executor in getQuotes.
     */
    private val readExecutor: ExecutorService

    /**
     * The quote is stored locally only in the API success callback, and the returned result holds
     * that local row id; the Long passed to the callback is ignored. An error of "_relogin_"
     * starts a saved-credential login whose success only sets a message asking the user to tap
     * again; any other error text becomes the message.
     */
    suspend fun insertQuote(q: Quote?): QuoteInsertResult {
        var id: Long = 0
        val quoteInsertResult = QuoteInsertResult(0)
        withContext(Dispatchers.IO) {
            apiClient.postQuote(q,
                    { _: Long -> id = quoteDao.insert(q) },
                    { e: String? ->
                        if (e == "_relogin_") AuthServiceClient(appContext).loginSaved(
                                { _: Boolean -> quoteInsertResult.message = "Oops... Tap Save Quote Again" },
                                { v: String? -> quoteInsertResult.message = v },
                                appContext
                        ) else quoteInsertResult.message = e
                    },
                    appContext
            )
        }
        // id is read after withContext returns, so a success callback that has not run by then
        // leaves the result at 0.
        quoteInsertResult.result = id
        return quoteInsertResult
    }

    suspend fun insertComment(c: QuoteComment): Long {
        var id: Long = 0
        withContext(Dispatchers.IO) {

            //insert comment; a new one takes a time-based id, above any id of the server's comments
            if (c.commentId == 0L) c.commentId = System.currentTimeMillis()
            id = commentDao.insert(c)
            // The quote's comment count under this qid is raised only when the insert returned a
            // positive row id.
            if (id > 0) quoteDao.incrementMsgCount(c.qid)
        }
        return id
    }

    fun saveQuoteFlag(qid: String, reason: String) {
        // Writes on the single-thread executor apply in submission order; the pref is set only
        // after the flag update.
        writeExecutor.execute {
            quoteDao.flag(qid, reason)
            AppUtils.putBooleanPref(appContext, "_quote_flag_", true)
        }
    }

    /**
     * Runs on the calling thread, not the write executor, so it is not ordered with queued writes.
     */
    fun flushCache() {
        quoteDao.resetFavState()
    }

    fun clearAllComments() {
        writeExecutor.execute { commentDao.markAllRead() }
    }

    /**
     * favCount is the count before the toggle.
     */
    suspend fun toggleFav(qid: String, fav: String, favCount: Long) {
        withContext(Dispatchers.IO) {
            // fav is the new state: "1" means the count is incremented; any other value decrements it.
            val isFav = fav == "1"
            //increment or decrement the fav count (num)
            var count = if (isFav) favCount + 1 else favCount - 1
            // Keeps the count from going negative: for favCount 0 and fav "0", count becomes -1
            // and then 0.
            if (count < 0) count++
            val quoteFav = QuoteFav(qid, "1")
            quoteFav.fav = fav
            // The QuoteFav record is written before the quote row's fav state and count, and it
            // carries the passed fav value, not the "1" it was built with.
            quoteDao.insertFav(quoteFav)

            //toggle fav state in quote status
            quoteDao.updateFav(fav, qid, count)
        }
    }

    fun unflagQuote(quote: Quote) {
        writeExecutor.execute {
            // A quote without a qid is left unchanged.
            quote.qid?.let { quoteDao.unflag(it) }
        }
    }

    fun updateCommentLike(id: Long, like: Boolean) {
        writeExecutor.execute {

            //update comment like
            if (like) commentDao.like(id) else commentDao.unlike(id)
        }
    }

    /**
     * Runs on the calling thread and logs the row count before and after the delete.
     */
    fun clearComments() {
        AppUtils2.log(commentDao.count.toString(), "QuoteRepository clearComments()")
        commentDao.deleteAll()
        AppUtils2.log(commentDao.count.toString(), "QuoteRepository clearComments()")
    }

    fun clearQuotes() {
        AppUtils2.log(quoteDao.count.toString(), "QuoteRepository clearQuotes()")
        quoteDao.clear()
        AppUtils2.log(quoteDao.count.toString(), "QuoteRepository clearQuotes()")
    }

    /**
     * Each read builds a new LiveData paged list with pages of 10. The DAO factory supplies local
     * rows, and QuoteFavDataSource is called when the list reaches its end; the error value comes
     * from that same data source instance.
     */
    val favQuotes: QuoteResult
        get() {
            val factory = quoteDao.favorites
            val dataSource = QuoteFavDataSource("", apiClient, database, appContext)
            val errorNetwork = dataSource.error
            val pagedListBuilder = LivePagedListBuilder(factory,
                    10).setBoundaryCallback(dataSource)
            val livePagedList = pagedListBuilder.build()
            return QuoteResult(livePagedList, errorNetwork)
        }

    /**
     * Counts only locally stored quotes; user is passed to the DAO unchanged, null included.
     */
    suspend fun getMyQuoteCount(user: String?): Int {
        var count = 0
        withContext(Dispatchers.IO) {
            AppUtils2.log(user, "QuoteRepository getMyQuoteCount()")

            count = quoteDao.getCountByPostby(user)
        }
        return count
    }

    /**
     * Pages of 10; user filters the local factory only.
     */
    fun getQuotesByUser(user: String): QuoteResult {
        val factory = quoteDao.getByPostby(user)
        val dataSource = MyQuoteDataSource("", apiClient, database, appContext)
        val errorNetwork = dataSource.error
        val pagedListBuilder = LivePagedListBuilder(factory,
                10).setBoundaryCallback(dataSource)
        val livePagedList = pagedListBuilder.build()
        return QuoteResult(livePagedList, errorNetwork)
    }

    suspend fun getQuote(id: String?): Quote? {
        var errorAPI: String? = null
        // One-slot array so the API callbacks can assign the result from inside their lambdas.
        val result = arrayOf<Quote?>(null)
        withContext(Dispatchers.IO) {

            //get quote by id
            result[0] = quoteDao.getByQid(id)

            //not stored locally, fetch it from the api
            if (result[0] == null) {
                apiClient.fetchQuote(id,
                        { q: Quote? ->

                            //save the quote
                            quoteDao.insert(q)
                            // Re-reads the row after inserting it, so the caller receives the
                            // stored quote rather than the fetched object.
                            result[0] = quoteDao.getByQid(id)
                        },
                        { e: String? -> errorAPI = e },
                        appContext
                )
            }
        }
        // The toast appears only when no quote was found and an error was reported; it is shown
        // after withContext returns, on the caller's context.
        if (result[0] == null) errorAPI?.let { AppUtils.showToast(appContext, it, Toast.LENGTH_LONG) }
        return result[0]
    }

    /**
     * Pages of 100; the qid goes both to the local factory and to the data source.
     */
    fun getCommentResponse(qid: String): QuoteCommentResult {
        AppUtils2.log("Entered", "QuoteRepository QuoteCommentResponseResult()")
        val factory = commentDao.getByQid(qid)
        val dataSource = QuoteCommentDataSource(qid, apiClient, database, appContext)
        val errorNetwork = dataSource.error
        val pagedListBuilder = LivePagedListBuilder(factory,
                100).setBoundaryCallback(dataSource)
        val livePagedList = pagedListBuilder.build()
        return QuoteCommentResult(livePagedList, errorNetwork)
    }

    /**
     * Reads synchronously on the calling thread.
     */
    fun getQuoteFlags(): List<QuoteFlag> {
        return quoteDao.flags
    }

    val flaggedQuotes: QuoteResult
        get() {
            val factory = quoteDao.flagged
            val dataSource = QuoteFlaggedDataSource("", apiClient, database, appContext)
            val errorNetwork = dataSource.error
            val pagedListBuilder = LivePagedListBuilder(factory,
                    10).setBoundaryCallback(dataSource)
            val livePagedList = pagedListBuilder.build()
            return QuoteResult(livePagedList, errorNetwork)
        }

    /**
     * tags reach only the boundary data source; the local factory lists all quotes. Of all the
     * lists, only this one fetches pages on readExecutor.
     */
    fun getQuotes(tags: String): QuoteResult {
        val factory = quoteDao.all
        val dataSource = QuoteDataSource(tags, apiClient, database, appContext)
        val errorNetwork = dataSource.error
        val pagedListBuilder = LivePagedListBuilder(factory, 100)
                .setFetchExecutor(readExecutor)
                .setBoundaryCallback(dataSource)
        val livePagedList = pagedListBuilder.build()
        return QuoteResult(livePagedList, errorNetwork)
    }

    val randomQuote: Quote?
        get() = quoteDao.random

    fun search(quoteText: String, authorText: String): QuoteResult {
        // Chooses a query by which fields are filled. For quoteText "Love" and an empty
        // authorText, getByQuote receives "%love%". When both are filled, neither pattern is
        // lowercased; when both are empty, getByAuthor receives "%%".
        val factory = if (quoteText.isNotEmpty() && authorText.isNotEmpty()) quoteDao.getByQuoteAndAuthor("%$quoteText%",
                "%$authorText%") else if (quoteText.isNotEmpty()) quoteDao.getByQuote("%" + quoteText.lowercase(
                Locale.getDefault()) + "%") else quoteDao.getByAuthor("%" + authorText.lowercase(
                Locale.getDefault()) + "%")
        AppUtils2.log("Entered", "QuoteRepository getSearch()")
        val dataSource = QuoteSearchDataSource(quoteText, authorText, apiClient, database, appContext)
        val errorNetwork = dataSource.error
        val pagedListBuilder = LivePagedListBuilder(factory, 100)
                .setBoundaryCallback(dataSource)
        val livePagedList = pagedListBuilder.build()
        return QuoteResult(livePagedList, errorNetwork)
    }

    val favList: List<QuoteFav>
        get() = quoteDao.favList

    /**
     * Comments the DAO reports as unread, read on the calling thread.
     */
    val commentList: List<QuoteComment?>
        get() = commentDao.unread

    companion object {
        /**
         * Shared by every caller and assigned only inside getInstance.
         */
        private lateinit var database: AppDB
        private lateinit var appContext: Context
        private lateinit var quoteDao: QuoteDao
        private lateinit var commentDao: QuoteMsgDao
        private lateinit var apiClient: QuoteServiceClient

        /**
         * Volatile so a thread on the lock-free path sees a fully published instance.
         */
        @Volatile
        private var instance: QuoteRepository? = null
        fun getInstance(context: Context): QuoteRepository {
            // Fast path without taking the lock; once an instance exists, the context given by
            // later callers is ignored.
            instance?.let { return it }
            synchronized(this) {
                // Another thread may have published one while this one waited for the lock.
                instance?.let { return it }
                val repository = QuoteRepository()
                appContext = context
                apiClient = QuoteServiceClient(appContext)
                database = AppDB.getDatabase(context)
                quoteDao = database.quoteDao
                commentDao = database.commentDao
                // Published last, so threads that read it through the volatile field also see the
                // companion fields set above.
                instance = repository
                return repository
            }
        }
    }

    init {
        writeExecutor = Executors.newSingleThreadExecutor()
        readExecutor = Executors.newFixedThreadPool(10)
    }
}
